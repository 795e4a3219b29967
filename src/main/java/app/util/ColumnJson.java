/*
 * Builds the JSON value object for one column cell and picks a one- or two-letter key by the
 * column's view type. Strings, numbers, timestamps, email addresses, users, checkboxes and folder
 * links each get their own shape. Email values are wrapped by emailAddressJson. User values are
 * first resolved from ids through the user repository and then wrapped by userJson.
 */
package app.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.User;

import java.util.List;

import app.repository.RepositoryProvider;

public class ColumnJson {
    public static JsonObject emailAddressJson(String email) {
        JsonObject j = new JsonObject();
        j.addProperty("emailAddress", email);
        return j;
    }

    public static JsonObject userJson(User user) {
        JsonObject j = new JsonObject();
        j.addProperty("personalName", user.getName());
        j.addProperty("emailAddress", user.getEmail());
        return j;
    }

    /**
     * A null value gives null. A non-null value whose column matches no branch gives an empty
     * object.
     */
    public static JsonObject columnValueJson(Column c, Object value) {
        if (value == null) {
            return null;
        }

        JsonObject j = new JsonObject();
        final String currentWorkSpaceId = app.repository.RepositoryProvider.getWorkSpace().getCurrentWorkSpaceId();
        // The folder is fetched on every call, before any branch is chosen, because the
        // isCustomNamesId test in the condition below needs it.
        final Folder folder = RepositoryProvider.getFolder().getFolder(currentWorkSpaceId, c.getFolderId());
        // The view-type tests inside the brackets apply only to non-number columns, but the
        // custom-names and custom-time tests sit outside them. A column passing either of those
        // takes this string branch even if it is a number type. A list ["a","b"] gives
        // {"as":["a","b"]}, and a single 7 gives {"s":"7"}.
        if (!c.isNumberViewType() && (c.isPhoneViewType() || c.isIconTextViewType() || c.isOnlyTextViewType() || c.isTagViewType() || (c.getSubType() != null && c.getSubType() == 1)) || c.isCustomNamesId(folder) || c.isCustomTimeId()) {
            if (value instanceof List) {
                JsonArray l = new JsonArray();
                for (String s : (List<String>) value) {
                    l.add(s);
                }
                j.add("as", l);
                return j;
            } else {
                j.addProperty("s", String.valueOf(value));
                return j;
            }

        } else if (c.isNumberViewType()) {
            // The value must be a Double; an Integer or any other Number type throws
            // ClassCastException.
            j.addProperty("n", (Double) value);
            return j;

        } else if (c.isTimeStampViewType()) {
            if (c.isDateViewType()) {
                String dt = (String) value;
                // Timestamps arrive as numeric strings, so "1700000000000" becomes the long
                // 1700000000000. Non-numeric text throws NumberFormatException.
                long v = Long.parseLong(dt);
                j.addProperty("d", v);
                return j;

            } else if (c.isDateTimeViewType()) {
                String dt = (String) value;
                long v = Long.parseLong(dt);
                j.addProperty("t", v);
                return j;
            }
            return j;

        } else if (c.isEmailViewType()) {
            if (value instanceof List) {
                JsonArray l = new JsonArray();
                for (String s : (List<String>) value) {
                    l.add(emailAddressJson(s));
                }
                j.add("ap", l);
                return j;
            } else {
                String s = (String) value;
                j.add("p", emailAddressJson(s));
                return j;
            }

        } else if (c.isUserViewType()) {
            if (value instanceof List) {
                JsonArray l = new JsonArray();
                List<User> users = RepositoryProvider.getUser().getUsersByIds((List<String>) value);
                for (User user : users) {
                    l.add(userJson(user));
                }
                j.add("ap", l);
                return j;
            } else {
                String s = (String) value;
                User user = RepositoryProvider.getUser().getUser(s);
                j.add("p", userJson(user));
                return j;
            }

        } else if (c.isCheckBoxViewType()) {
            boolean b = (Boolean) value;
            j.addProperty("b", b);
            return j;

        } else if (c.isFolderLinkViewType()) {
            if (value instanceof List) {
                JsonArray l = new JsonArray();
                for (String s : (List<String>) value) {
                    l.add(s);
                }
                j.add("ar", l);
                return j;
            } else {
                j.addProperty("r", (String) value);
                return j;
            }
        }
        return j;
    }
}
