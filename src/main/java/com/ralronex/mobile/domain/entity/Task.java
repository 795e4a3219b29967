/*
 * Task entity with name, description, priority column, linked records, assignees, creator, an
 * optional due date with an all-day flag, completion and ordering, Parcelable for Android. Static
 * helpers do date arithmetic on the calendar from CalendarUtils. getStartDay truncates a time to
 * midnight, getAllDay moves it to the last millisecond of that day, and isAllDay checks for that
 * shape. getTaskHeader sorts a due date into buckets relative to the current time. Colour and
 * folder id come from the folder, so those accessors need it set.
 */
package com.ralronex.mobile.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.reactivex.Observable;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import util.CalendarUtils;

public class Task implements Parcelable {

    public static final String FIELD_ASSIGNEE = "assignee";
    public static final String FIELD_PRIORITY = "priority";
    public static final String FIELD_DESC = "description";
    public static final String FIELD_COMPLETED = "completed";
    public static final String FIELD_DUE_DATE = "dueDate";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_CREATOR = "creator";
    public static final String FIELD_ALL_DAY = "allDay";
    public static final String FIELD_RECORD = "recordLink";

    /**
     * One day minus one millisecond, 86,399,999 ms. Added to midnight it gives 23:59:59.999 of the
     * same day, the time stored for all-day due dates, and it fits in int arithmetic.
     */
    private static final long DAY_WITHOUT_MILLISECOND = ((1000 * 60 * 60 * 24) - 1);
    /**
     * Both formatters are built once with the locale that is the default when the class loads.
     */
    private static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
    private static final DateFormat TIME_FORMAT = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());

    private String id;
    private Folder folder;
    private String name;
    private String desc;
    private Column priority;
    private List<Record> recordLink;
    private String recordLinkLabel;
    private List<User> assignee;
    private String assigneeLabel;
    private User creator;
    private Long dueDate;
    private boolean allDay;
    private boolean completed;

    private long updated;

    private int orders;

    public Task() {
    }

    public Task(Parcel in) {
        id = in.readString();
        folder = in.readParcelable(Folder.class.getClassLoader());
        name = in.readString();
        desc = in.readString();
        priority = in.readParcelable(Column.class.getClassLoader());
        recordLinkLabel = in.readString();
        recordLink = in.createTypedArrayList(Record.CREATOR);
        assigneeLabel = in.readString();
        assignee = in.createTypedArrayList(User.CREATOR);
        creator = in.readParcelable(User.class.getClassLoader());
        // A zero presence byte means there is no due date, matching the flag written before it in
        // writeToParcel.
        dueDate = in.readByte() == 0 ? null : in.readLong();
        allDay = in.readByte() != 0;
        completed = in.readByte() != 0;
        updated = in.readLong();
        orders = in.readInt();
    }

    public static final Creator<Task> CREATOR = new Creator<Task>() {
        @Override
        public Task createFromParcel(Parcel in) {
            return new Task(in);
        }

        @Override
        public Task[] newArray(int size) {
            return new Task[size];
        }
    };

    public List<User> getAssignee() {
        return assignee;
    }

    public String getAssigneeLabel() {
        return assigneeLabel;
    }

    public int getColor() {
        return Folder.getColor(getFolderColor());
    }

    public User getCreator() {
        return creator;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * End of the day that contains dueDate. For example, 14:30 on a day becomes 23:59:59.999 of
     * that same day.
     */
    public static long getAllDay(long dueDate) {
        return getStartDay(dueDate) + DAY_WITHOUT_MILLISECOND;
    }

    public Long getDueDate() {
        return dueDate;
    }

    public String getDueDateFormat() {
        return getDueDateFormat(getDueDate());
    }

    public String getDueTimeFormat() {
        return getDueTimeFormat(getDueDate());
    }

    public Folder getFolder() {
        return folder;
    }

    public Color getFolderColor() {
        return getFolder().getFolderColor();
    }

    public String getFolderId() {
        return getFolder().getId();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrders() {
        return orders;
    }

    public Column getPriority() {
        return priority;
    }

    /**
     * Background colour of the preset matching the priority column's current value. It returns 0
     * when there is no priority, no matching preset or no preset colour.
     */
    public int getPriorityColor() {
        int color = 0;
        if (getPriority() != null) {
            Column.Preset preset = getPriority().getPresetByValue(getPriority().getValue());
            if (preset != null && preset.getColor() != null) {
                color = preset.getColor().getBackground();
            }
        }
        return color;
    }

    public List<Record> getRecordLink() {
        return recordLink;
    }

    public String getRecordLinkLabel() {
        return recordLinkLabel;
    }

    /**
     * Sorts a due date into buckets in this order: null gives NO_DATE, then a date before now
     * gives OVERDUE, before tomorrow's midnight gives TODAY, before the following midnight gives
     * TOMORROW, then this week, next week and later. OVERDUE is checked first, so a time earlier
     * today counts as overdue, not as today.
     */
    public static TaskHeader getTaskHeader(Task task) {
        Long dueDate = task.getDueDate();
        if (dueDate == null) return TaskHeader.NO_DATE;
        long now = System.currentTimeMillis();
        if (dueDate < now) return TaskHeader.OVERDUE;
        Calendar calendar = CalendarUtils.getCalendar();
        calendar.setTimeInMillis(now);
        // Moves the calendar to 00:00:00 of the current day, so the TODAY and TOMORROW bounds fall
        // on day boundaries.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        long sinceToday = calendar.getTimeInMillis();
        if (dueDate < sinceToday + TimeUnit.DAYS.toMillis(1)) return TaskHeader.TODAY;
        if (dueDate < sinceToday + TimeUnit.DAYS.toMillis(2)) return TaskHeader.TOMORROW;
        // Start of next week: the first day of this week, as the locale counts it, plus seven days
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 7 + calendar.get(Calendar.DAY_OF_MONTH) - ((calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7), 0, 0, 0);
        // Worked example with weeks starting on Monday and today a Wednesday the 10th: (4 − 2 + 7)
        // % 7 = 2, so the day becomes 10 + 7 − 2 = 15, the following Monday.
        long startNextWeek = calendar.getTimeInMillis();
        if (dueDate < startNextWeek) return TaskHeader.THIS_WEEK;
        // NEXT_WEEK covers the seven days of fixed milliseconds after startNextWeek.
        if (dueDate < startNextWeek + TimeUnit.DAYS.toMillis(7)) return TaskHeader.NEXT_WEEK;
        return TaskHeader.LATER;
    }

    public long getUpdated() {
        return updated;
    }

    public String getValidateName() {
        return Record.getValidateName(getName());
    }

    public boolean isAllDay() {
        return allDay;
    }

    public static boolean isAllDay(Column column) {
        // A column with no value counts as all-day. Otherwise the value must be a Long timestamp,
        // which the long overload then checks.
        return column.getValue() == null || isAllDay(column, ((Long) column.getValue()).longValue());
    }

    /**
     * True only when dueDate falls on the last millisecond of a day. For example, 23:59:59.999
     * minus 86,399,999 ms lands on 00:00:00.000 and gives true, while 18:00 gives false.
     */
    public static boolean isAllDay(long dueDate) {
        Calendar calendar = CalendarUtils.getCalendar();
        calendar.setTimeInMillis(dueDate - DAY_WITHOUT_MILLISECOND);
        return calendar.get(Calendar.HOUR_OF_DAY) == 0
                && calendar.get(Calendar.MINUTE) == 0
                && calendar.get(Calendar.SECOND) == 0
                && calendar.get(Calendar.MILLISECOND) == 0;
    }

    /**
     * value is checked only when the column has a value. A null column value means all-day
     * whatever value is passed.
     */
    public static boolean isAllDay(Column column, long value) {
        return column.getValue() == null || isAllDay(value);
    }

    /**
     * Finds the first assignee whose email equals the given one, falling back to a new User, and
     * returns true only when that user's id is non-empty. Assignee emails must be non-null,
     * because equals is called on them.
     */
    public boolean isAssignToMe(String email) {
        return getAssignee() != null &&
                !TextUtils.isEmpty(Observable.just(getAssignee())
                        .flatMapIterable(item -> item)
                        .filter(u -> u.getEmail().equals(email))
                        .first(new User()).blockingGet().getId());
    }

    public boolean isCompleted() {
        return completed;
    }

    /**
     * A null due date never counts as overdue. The comparison is against the current instant, so
     * anything due earlier today is overdue.
     */
    public static boolean isOverDue(Long dueDate) {
        return dueDate != null && dueDate < System.currentTimeMillis();
    }

    public boolean isOverDue() {
        return isOverDue(getDueDate());
    }

    /**
     * Midnight at the start of the day containing dueDate, in the time zone of the calendar that
     * CalendarUtils returns.
     */
    public static long getStartDay(long dueDate) {
        Calendar instance = CalendarUtils.getCalendar();
        instance.setTimeInMillis(dueDate);
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return instance.getTimeInMillis();
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public void setAssignee(List<User> assignee) {
        this.assignee = assignee;
    }

    public void setAssigneeLabel(String assigneeLabel) {
        this.assigneeLabel = assigneeLabel;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDueDate(Long dueDate) {
        this.dueDate = dueDate;
    }

    public void setFolder(Folder folder) {
        this.folder = folder;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public void setPriority(Column priority) {
        this.priority = priority;
    }

    public void setRecordLink(List<Record> recordLink) {
        this.recordLink = recordLink;
    }

    public void setRecordLinkLabel(String recordLinkLabel) {
        this.recordLinkLabel = recordLinkLabel;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    /**
     * Returns null for a null due date and otherwise formats with the shared medium date style.
     */
    public static String getDueDateFormat(Long dueDate) {
        return dueDate != null ? DATE_FORMAT.format(dueDate) : null;
    }

    public static String getDueTimeFormat(Long dueDate) {
        return dueDate != null ? TIME_FORMAT.format(dueDate) : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Task task = (Task) o;
        // Equality leaves out both labels, updated and orders. hashCode uses the same eleven
        // fields, which keeps the two consistent.
        return allDay == task.allDay &&
                completed == task.completed &&
                Objects.equals(id, task.id) &&
                Objects.equals(folder, task.folder) &&
                Objects.equals(name, task.name) &&
                Objects.equals(desc, task.desc) &&
                Objects.equals(priority, task.priority) &&
                Objects.equals(recordLink, task.recordLink) &&
                Objects.equals(assignee, task.assignee) &&
                Objects.equals(creator, task.creator) &&
                Objects.equals(dueDate, task.dueDate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, folder, name, desc, priority, recordLink, assignee, creator, dueDate, allDay, completed);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor exactly. A presence byte goes before the due
     * date so that null survives, and the booleans are written as the bytes 1 and 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(folder, flags);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeParcelable(priority, flags);
        dest.writeString(recordLinkLabel);
        dest.writeTypedList(recordLink);
        dest.writeString(assigneeLabel);
        dest.writeTypedList(assignee);
        dest.writeParcelable(creator, flags);
        if (dueDate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(dueDate);
        }
        dest.writeByte((byte) (allDay ? 1 : 0));
        dest.writeByte((byte) (completed ? 1 : 0));
        dest.writeLong(updated);
        dest.writeInt(orders);
    }
}
