/*
 * Part of the stand-in for the app's REST server (see StubServer): the records-v2 searchRecords query, which the
 * app's RecordsRequestBuilder writes, over the stand-in's in-memory records: filter, sort, group with summaries, page.
 * Values are the app's value objects ({"s"}, {"as"}, {"n"}, {"d"}, {"t"}, {"b"}, {"p"}, {"ap"}, {"r"}, {"ar"}).
 * Columns are named by label or id; "name", "created" and "updated" are the record's own name and times.
 * The filter query is a list of terms, all of which must hold, each negated by a leading "-":
 *   word                 the record's name or a text value contains it
 *   "Column":            the column has a value (a checkbox: is ticked)
 *   "Column":value       a text contains it, a number equals it, a date lies in it (today, tomorrow, yesterday,
 *                        "this week", "next week", "last week", "this month", yyyy-MM-dd); me = the caller's email
 *   "Column"<value       also <=, >, >=, for numbers and dates (the date words above, or now)
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static stub.server.StubServer.obj;
import static stub.server.StubServer.str;
import static stub.server.StubServer.bool;
import static stub.server.StubServer.strings;

class RecordQuery {
    static final Pattern TERM = Pattern.compile("(-)?(?:\"([^\"]*)\"|([^\\s:<>\"]+))(?:(<=|>=|:|<|>)(?:\"([^\"]*)\"|([^\\s\"]*)))?");
    final StubServer s;
    final JsonObject request, folder;
    final List<JsonObject> hits;

    RecordQuery(StubServer s, Set<String> workspaceFolders, JsonObject request) {
        this.s = s;
        this.request = request;
        JsonObject by = request.getAsJsonObject("filterBy");
        Set<String> tables = by.has("tableIds") ? strings(by.getAsJsonArray("tableIds")) : workspaceFolders, ids = strings(by.getAsJsonArray("recordIds"));
        folder = tables.size() == 1 ? s.find("folders", tables.iterator().next()) : new JsonObject();
        hits = s.all("records").filter(r -> tables.contains(str(r, "tableId")) && (ids.isEmpty() || ids.contains(str(r, "id")))
                && query(r, str(by, "query")) && fields(r, by.getAsJsonObject("fields"), by.getAsJsonObject("datePatterns"))).collect(Collectors.toList());
        Comparator<JsonObject> sort = (a, b) -> 0;
        for (JsonElement x : request.has("sortBy") ? request.getAsJsonArray("sortBy") : new JsonArray()) {
            if (str(x.getAsJsonObject(), "columnName") == null) continue;
            String col = column(str(x.getAsJsonObject(), "columnName"));
            sort = sort.thenComparing(r -> scalar(value(r, col)), order(bool(x.getAsJsonObject(), "asc")));
        }
        hits.sort(sort);
    }

    JsonObject result() {
        if (!request.has("groupBy")) {
            return page(s, hits, request.has("offset") ? request.get("offset").getAsInt() : 0, request.get("limit").getAsInt());
        }
        JsonObject groupBy = request.getAsJsonObject("groupBy"), options = groupBy.getAsJsonObject("sortOptions");
        String col = column(str(groupBy, "columnName")), pattern = str(groupBy, "datePattern");
        Map<Object, List<JsonObject>> members = new LinkedHashMap<>();
        Map<Object, JsonObject> values = new HashMap<>();
        Map<Object, Object> keys = new HashMap<>();
        for (JsonObject r : hits) {
            JsonObject v = value(r, col);
            List<JsonObject> parts = v == null ? Collections.singletonList(null)
                    : pattern != null && date(v) != null ? List.of(obj("s", format(date(v), pattern))) : elements(v);
            for (JsonObject part : parts) {
                Object id = part == null ? null : id(part);
                members.computeIfAbsent(id, k -> new ArrayList<>()).add(r);
                values.put(id, part);
                keys.putIfAbsent(id, pattern != null && v != null && date(v) != null ? (Object) (double) date(v) : scalar(part));
            }
        }
        String sortType = options == null ? "" : str(options, "type");
        List<Object> order = new ArrayList<>(members.keySet());
        order.sort(Comparator.comparing(k -> sortType.equals("TOTAL") ? (Object) (double) members.get(k).size()
                : sortType.equals("SUMMARIZE") ? summary(members.get(k), str(options, "summarizeType"), str(options, "columnName")) : keys.get(k), order(!bool(groupBy, "desc"))));
        JsonArray groups = new JsonArray();
        for (Object k : order) {
            JsonArray summaries = new JsonArray();
            for (JsonElement x : request.has("summaryRequests") ? request.getAsJsonArray("summaryRequests") : new JsonArray()) {
                String type = x.getAsJsonObject().keySet().iterator().next(), name = str(x.getAsJsonObject().getAsJsonObject(type), "columnName");
                summaries.add(obj(type, obj("columnName", name, "value", summary(members.get(k), type, name))));
            }
            groups.add(obj("total", members.get(k).size(), "value", values.get(k), "fieldValue", values.get(k), "summaryResults", summaries));
        }
        return obj("total", hits.size(), "groups", groups, "refRecords", refs(s, hits));
    }

    /** A page of records with their total and the records their links name. */
    static JsonObject page(StubServer s, List<JsonObject> records, int offset, int limit) {
        JsonArray page = new JsonArray();
        List<JsonObject> list = records.stream().skip(offset).limit(limit).collect(Collectors.toList());
        list.forEach(page::add);
        return obj("list", obj("records", page), "total", records.size(), "refRecords", refs(s, list));
    }

    static JsonArray refs(StubServer s, List<JsonObject> records) {
        Set<String> ids = new HashSet<>();
        records.forEach(r -> ids.addAll(links(r)));
        JsonArray out = new JsonArray();
        s.all("records").filter(r -> ids.contains(str(r, "id"))).forEach(out::add);
        return out;
    }

    static Set<String> links(JsonObject r) {
        Set<String> out = new HashSet<>();
        if (r.has("fields")) r.getAsJsonObject("fields").entrySet().forEach(e -> elements(e.getValue().getAsJsonObject()).stream()
                .filter(x -> x.has("r")).forEach(x -> out.add(str(x, "r"))));
        return out;
    }

    Object summary(List<JsonObject> records, String type, String columnName) {
        String col = column(columnName);
        List<JsonObject> values = records.stream().map(r -> value(r, col)).filter(Objects::nonNull).collect(Collectors.toList());
        List<Double> numbers = values.stream().filter(v -> v.has("n")).map(v -> v.get("n").getAsDouble()).collect(Collectors.toList());
        switch (type.toLowerCase()) {
            case "sum": return numbers.stream().mapToDouble(d -> d).sum();
            case "avg": return numbers.isEmpty() ? null : numbers.stream().mapToDouble(d -> d).average().getAsDouble();
            case "min": return numbers.stream().min(Double::compare).orElse(null);
            case "max": return numbers.stream().max(Double::compare).orElse(null);
            default: return (double) values.size();
        }
    }

    /** The id of the column that a label (or id) names in the queried folder. */
    String column(String label) {
        for (JsonElement c : folder.has("columns") ? folder.getAsJsonArray("columns") : new JsonArray())
            if (label.equalsIgnoreCase(str(c.getAsJsonObject(), "label")) || label.equals(str(c.getAsJsonObject(), "id"))) return str(c.getAsJsonObject(), "id");
        return label.toLowerCase();
    }

    boolean fields(JsonObject r, JsonObject fields, JsonObject patterns) {
        if (fields == null) return true;
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            JsonObject have = value(r, column(e.getKey()));
            String pattern = patterns == null ? null : str(patterns, e.getKey());
            if (e.getValue().isJsonNull() || have == null) {
                if (!e.getValue().isJsonNull() || have != null) return false;
            } else {
                JsonObject want = elements(e.getValue().getAsJsonObject()).get(0);
                if (pattern != null && date(have) != null ? !format(date(have), pattern).equals(str(want, "s"))
                        : elements(have).stream().noneMatch(x -> id(x).equals(id(want)))) return false;
            }
        }
        return true;
    }

    boolean query(JsonObject r, String query) {
        Matcher m = TERM.matcher(query == null ? "" : query);
        while (m.find()) {
            String word = m.group(2) != null ? m.group(2) : m.group(3), op = m.group(4);
            String val = m.group(5) != null ? m.group(5) : m.group(6) != null ? m.group(6) : "";
            boolean hit = op == null ? recordText(s, r).contains(word.toLowerCase()) : term(value(r, column(word)), op, val.equals("me") ? str(s.me, "email") : val);
            if (hit == (m.group(1) != null)) return false;
        }
        return true;
    }

    boolean term(JsonObject have, String op, String val) {
        if (val.isEmpty()) return have != null && !(have.has("b") && !have.get("b").getAsBoolean());
        if (have == null) return false;
        Long date = date(have);
        long[] range = date == null ? null : range(val);
        if (op.equals(":")) {
            if (range != null) return date >= range[0] && date < range[1];
            if (have.has("n")) return Objects.equals(number(val), have.get("n").getAsDouble());
            return text(s, have).toLowerCase().contains(val.toLowerCase());
        }
        if (range != null) {
            long bound = op.equals("<=") || op.equals(">") ? range[1] : range[0];
            return op.startsWith("<") ? date < bound : date >= bound;
        }
        int c = compare(scalar(have), number(val) != null ? (Object) number(val) : val);
        return op.equals("<") ? c < 0 : op.equals("<=") ? c <= 0 : op.equals(">") ? c > 0 : c >= 0;
    }

    static Double number(String val) {
        try {
            return Double.parseDouble(val);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static long[] range(String val) {
        LocalDate today = LocalDate.now(), from;
        int days = 1;
        switch (val.toLowerCase()) {
            case "now": return new long[]{StubServer.now(), StubServer.now()};
            case "today": from = today; break;
            case "tomorrow": from = today.plusDays(1); break;
            case "yesterday": from = today.minusDays(1); break;
            case "this week": from = today.with(DayOfWeek.MONDAY); days = 7; break;
            case "next week": from = today.with(DayOfWeek.MONDAY).plusWeeks(1); days = 7; break;
            case "last week": from = today.with(DayOfWeek.MONDAY).minusWeeks(1); days = 7; break;
            case "this month": from = today.withDayOfMonth(1); days = today.lengthOfMonth(); break;
            default:
                try {
                    from = LocalDate.parse(val);
                } catch (DateTimeParseException e) {
                    return null;
                }
        }
        ZoneId zone = ZoneId.systemDefault();
        return new long[]{from.atStartOfDay(zone).toInstant().toEpochMilli(), from.plusDays(days).atStartOfDay(zone).toInstant().toEpochMilli()};
    }

    /** The date patterns of the app's FolderView.GroupBy; "QQQ yyyy" gives "Q<n> <year>". */
    static String format(long date, String pattern) {
        if (pattern.equals("QQQ yyyy")) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(date);
            return "Q" + (c.get(Calendar.MONTH) / 3 + 1) + " " + c.get(Calendar.YEAR);
        }
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    // ---- values

    /** The record's value in a column, or null when it has none. */
    static JsonObject value(JsonObject r, String column) {
        JsonElement v;
        switch (column) {
            case "name": return r.has("name") ? obj("s", r.get("name")) : null;
            case "created": return obj("t", r.get("createdAt"));
            case "updated": return obj("t", r.get("updateTime"));
            default: v = r.has("fields") ? r.getAsJsonObject("fields").get(column) : null;
        }
        return v == null || !v.isJsonObject() || elements(v.getAsJsonObject()).isEmpty() ? null : v.getAsJsonObject();
    }

    /** Sets (or with a null or empty value, clears) a record's value; "name" is the record's own name. */
    static void set(JsonObject r, String column, JsonObject v) {
        if (!r.has("fields")) r.add("fields", new JsonObject());
        boolean empty = v == null || elements(v).isEmpty();
        if (column.equals("name")) {
            if (empty) r.remove("name");
            else r.addProperty("name", str(v, "s"));
        } else if (empty) r.getAsJsonObject("fields").remove(column);
        else r.getAsJsonObject("fields").add(column, v);
    }

    /** A value as a list of single values: {"as":[x, y]} gives [{"s":x}, {"s":y}]. */
    static List<JsonObject> elements(JsonObject v) {
        String k = v.keySet().stream().findFirst().orElse(null);
        if (k == null || v.get(k).isJsonNull()) return Collections.emptyList();
        if (!v.get(k).isJsonArray()) return List.of(v);
        List<JsonObject> out = new ArrayList<>();
        v.getAsJsonArray(k).forEach(x -> out.add(obj(k.substring(1), x)));
        return out;
    }

    /** What makes two single values equal: a person's email, a number, a checkbox, else the string. */
    static Object id(JsonObject x) {
        String k = x.keySet().iterator().next();
        JsonElement e = x.get(k);
        if (k.equals("p")) return str(e.getAsJsonObject(), "emailAddress").toLowerCase();
        if (k.equals("b")) return e.getAsBoolean();
        return e.getAsJsonPrimitive().isNumber() ? (Object) e.getAsDouble() : e.getAsString();
    }

    /** The sort key of a value: its first single value, a person by name, a linked record by its name. */
    Object scalar(JsonObject v) {
        if (v == null) return null;
        JsonObject x = elements(v).get(0);
        if (x.has("p") || x.has("r")) return text(s, x);
        return id(x);
    }

    static Long date(JsonObject v) {
        return v.has("d") ? (Long) v.get("d").getAsLong() : v.has("t") ? (Long) v.get("t").getAsLong() : null;
    }

    /** The text of a value: strings, numbers, persons' names and emails, linked records' names. */
    static String text(StubServer s, JsonObject v) {
        return elements(v).stream().map(x -> {
            String k = x.keySet().iterator().next();
            if (k.equals("p")) return (Objects.toString(str(x.getAsJsonObject("p"), "personalName"), "") + " " + str(x.getAsJsonObject("p"), "emailAddress")).trim();
            if (k.equals("r")) return s.all("records").filter(r -> str(x, "r").equals(str(r, "id"))).map(r -> Objects.toString(str(r, "name"), "")).findFirst().orElse("");
            return x.get(k).getAsString();
        }).collect(Collectors.joining(" "));
    }

    static String recordText(StubServer s, JsonObject r) {
        StringBuilder b = new StringBuilder(Objects.toString(str(r, "name"), ""));
        if (r.has("fields")) r.getAsJsonObject("fields").entrySet().forEach(e -> b.append(' ').append(text(s, e.getValue().getAsJsonObject())));
        return b.toString().toLowerCase();
    }

    /** Ascending or descending; nulls last either way. */
    static Comparator<Object> order(boolean asc) {
        return (a, b) -> a == null || b == null ? (a == null ? 1 : 0) - (b == null ? 1 : 0) : (asc ? 1 : -1) * compare(a, b);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a instanceof String && b instanceof String) return ((String) a).compareToIgnoreCase((String) b);
        return a.getClass() == b.getClass() ? ((Comparable) a).compareTo(b) : a.toString().compareTo(b.toString());
    }
}
