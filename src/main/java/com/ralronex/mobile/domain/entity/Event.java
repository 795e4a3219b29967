/*
 * Models one activity event on a record or folder, such as an email, a calendar event, a call log,
 * a comment, a file or a field update, and moves it between Android components as a Parcelable.
 * The Parcel constructor and writeToParcel must read and write the same fields in the same order.
 * Nullable Longs are framed by a presence byte. Static helpers turn an event's time into
 * description text, a duration into minutes and trim markup breaks. getParticipantsName chooses
 * which people to list by event type. Equality covers the event's identity and content fields but
 * not its UI and count fields.
 */
package com.ralronex.mobile.domain.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class Event implements Parcelable {
    /**
     * Android rebuilds events from a Parcel through this creator, which hands off to
     * Event(Parcel).
     */
    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
    private boolean chatOnly;
    private boolean canEdit;
    private boolean pinned;
    private Long duration;
    private Long endTime;
    private Long updated;
    /**
     * fields is not written to or read from the Parcel, so an event rebuilt from a Parcel has null
     * fields.
     */
    private List<Field> fields;
    private List<File> files;
    private List<UserSimple> emailTo;
    private List<UserSimple> participants;
    private EventType type;
    private int messageCount;
    private CharSequence computedText;
    private Record relatedRecord;
    private Stats stats;
    private String id;
    private String folderId;
    private String recordId;
    private String title;
    private String text;
    private String desc;
    private String campaignId;
    private String durationTxt;
    private String htmlLink;
    private UserSimple user;
    private long time;

    public Event() {
    }

    /**
     * Reads exactly in the order writeToParcel writes. Moving, adding or removing a field on one
     * side only shifts every later read and corrupts the event.
     */
    public Event(Parcel in) {
        id = in.readString();
        folderId = in.readString();
        recordId = in.readString();
        campaignId = in.readString();
        title = in.readString();
        text = in.readString();
        // TextUtils reads back the CharSequence together with any spans it carried.
        computedText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        desc = in.readString();
        htmlLink = in.readString();
        // A zero presence byte means the Long was null and no long value follows.
        if (in.readByte() == 0) {
            duration = null;
        } else {
            duration = in.readLong();
        }
        durationTxt = in.readString();
        if (in.readByte() == 0) {
            endTime = null;
        } else {
            endTime = in.readLong();
        }
        // The type travels as its wire name and is looked up again, so a name with no matching
        // constant gives a null type.
        type = EventType.getValue(in.readString());
        files = in.createTypedArrayList(File.CREATOR);
        user = in.readParcelable(UserSimple.class.getClassLoader());
        emailTo = in.createTypedArrayList(UserSimple.CREATOR);
        participants = in.createTypedArrayList(UserSimple.CREATOR);
        relatedRecord = in.readParcelable(Record.class.getClassLoader());
        messageCount = in.readInt();
        stats = in.readParcelable(Stats.class.getClassLoader());
        chatOnly = in.readByte() != 0;
        canEdit = in.readByte() != 0;
        pinned = in.readByte() != 0;
        time = in.readLong();
        if (in.readByte() == 0) {
            updated = null;
        } else {
            updated = in.readLong();
        }
    }

    /**
     * Call logs get their time formatted as day, short month and year in the default locale.
     * Calendar events get a date-and-time range from time to endTime, which is unboxed, so endTime
     * must be set. Every other type gives null.
     */
    public static String getDesc(Context context, Event event) {
        if (event.getType() == EventType.CALL_LOG) {
            return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(event.getTime());
        } else if (event.getType() == EventType.CALENDAR_EVENT) {
            return DateUtils.formatDateRange(context, event.getTime(), event.getEndTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
        }
        return null;
    }

    /**
     * Converts milliseconds to whole minutes, truncating. For example, 150000 ms gives "2 min" and
     * 59999 ms gives "0 min". A null duration gives null.
     */
    public static String getDuration(Long duration) {
        return duration != null ? TimeUnit.MILLISECONDS.toMinutes(duration) + " min" : null;
    }

    /**
     * Removes the first "<br>" wherever it appears, then the last one still left, unless that one
     * starts at index 0. For example, "<br>a<br>b<br>" becomes "a<br>b". Also, "<br><br>x" becomes
     * "<br>x", because the remaining break sits at index 0 and is kept. The text must be non-null.
     */
    public static String trimText(String text) {
        text = text.replaceFirst("<br>", "");
        StringBuilder stringBuilder = new StringBuilder(text);
        int start = stringBuilder.lastIndexOf("<br>");
        if (start > 0)
            stringBuilder.replace(start, start + "<br>".length(), "");
        return stringBuilder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields not compared here are campaignId, computedText, htmlLink, durationTxt, endTime,
     * updated, emailTo, participants, messageCount, chatOnly and canEdit. The enum type is
     * compared by reference.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;

        if (obj == null || getClass() != obj.getClass()) return false;

        Event other = (Event) obj;

        return
                type == other.type &&
                pinned == other.pinned &&
                time == other.time &&
                Objects.equals(id, other.id) &&
                Objects.equals(user, other.user) &&
                Objects.equals(folderId, other.folderId) &&
                Objects.equals(recordId, other.recordId) &&
                Objects.equals(duration, other.duration) &&
                Objects.equals(title, other.title) &&
                Objects.equals(text, other.text) &&
                Objects.equals(desc, other.desc) &&
                Objects.equals(files, other.files) &&
                Objects.equals(fields, other.fields) &&
                Objects.equals(stats, other.stats) &&
                Objects.equals(relatedRecord, other.relatedRecord);
    }

    public String getCampaignId() {
        return campaignId;
    }

    public CharSequence getComputedText() {
        return computedText;
    }

    public String getDesc() {
        return desc;
    }

    public Long getDuration() {
        return duration;
    }

    public String getDurationTxt() {
        return durationTxt;
    }

    public List<UserSimple> getEmailTo() {
        return emailTo;
    }

    public Long getEndTime() {
        return endTime;
    }

    public List<Field> getFields() {
        return fields;
    }

    public List<File> getFiles() {
        return files;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getHtmlLink() {
        return htmlLink;
    }

    public String getId() {
        return id;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public List<UserSimple> getParticipants() {
        return participants;
    }

    /**
     * The switch needs a non-null type. Record-created, record-updated and Drive events name only
     * the acting user. Email, calendar, call-log and comment events join the participants, and
     * campaign emails join the emailTo list. Any other type gives null.
     */
    public String getParticipantsName() {
        List<UserSimple> list = null;
        switch (getType()) {
            case RECORD_CREATED:
            case G_DRIVE:
            case RECORD_UPDATED:
                return getUser() != null ? getUser().getName() : null;
            case EMAIL:
            case CALENDAR_EVENT:
            case CALL_LOG:
            case COMMENT:
                list = getParticipants();
                break;
            case CAMPAIGN_EMAIL:
                list = getEmailTo();
                break;
            default:
        }
        return list != null ? getParticipantsName(list) : null;
    }

    /**
     * Joins each person's emailTo() value with ", " and no trailing separator. For example, three
     * people give "x, y, z". A null or empty list gives null, not an empty string.
     */
    public String getParticipantsName(List<UserSimple> list) {
        if (list != null && !list.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();

            for (int i = 0; i < list.size(); i++) {
                UserSimple participant = list.get(i);

                stringBuilder.append(participant.emailTo());
                if (i < list.size() - 1) {
                    stringBuilder.append(", ");
                }
            }

            return stringBuilder.toString();
        }

        return null;
    }

    public String getRecordId() {
        return recordId;
    }

    public Record getRelatedRecord() {
        return relatedRecord;
    }

    public Stats getStats() {
        return stats;
    }

    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public EventType getType() {
        return type;
    }

    public Long getUpdated() {
        return updated;
    }

    public UserSimple getUser() {
        return user;
    }

    /**
     * Hashes a subset of the fields that equals compares, so equal events always get equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, folderId, recordId, user, type, title, text, desc, duration, files, fields, pinned, time, stats);
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public boolean isChatOnly() {
        return chatOnly;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setChatOnly(boolean chatOnly) {
        this.chatOnly = chatOnly;
    }

    public void setComputedText(CharSequence computedText) {
        this.computedText = computedText;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setDurationTxt(String durationTxt) {
        this.durationTxt = durationTxt;
    }

    public void setEmailTo(List<UserSimple> emailTo) {
        this.emailTo = emailTo;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    public void setFiles(List<File> files) {
        this.files = files;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setHtmlLink(String htmlLink) {
        this.htmlLink = htmlLink;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public void setParticipants(List<UserSimple> participants) {
        this.participants = participants;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRelatedRecord(Record relatedRecord) {
        this.relatedRecord = relatedRecord;
    }

    public void setStats(Stats stats) {
        this.stats = stats;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(EventType type) {
        this.type = type;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public void setUser(UserSimple user) {
        this.user = user;
    }

    /**
     * This write order is the contract that Event(Parcel) reads back. The type is written through
     * getName(), so it must be non-null here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(folderId);
        dest.writeString(recordId);
        dest.writeString(campaignId);
        dest.writeString(title);
        dest.writeString(text);
        TextUtils.writeToParcel(computedText, dest, flags);
        dest.writeString(desc);
        dest.writeString(htmlLink);
        // The presence byte lets the reader tell a null Long from a real value, for example 0 for
        // null, or 1 followed by the long.
        if (duration == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(duration);
        }
        dest.writeString(durationTxt);
        if (endTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(endTime);
        }
        dest.writeString(type.getName());
        dest.writeTypedList(files);
        dest.writeParcelable(user, flags);
        dest.writeTypedList(emailTo);
        dest.writeTypedList(participants);
        dest.writeParcelable(relatedRecord, flags);
        dest.writeInt(messageCount);
        dest.writeParcelable(stats, flags);
        dest.writeByte((byte) (chatOnly ? 1 : 0));
        dest.writeByte((byte) (canEdit ? 1 : 0));
        dest.writeByte((byte) (pinned ? 1 : 0));
        dest.writeLong(time);
        if (updated == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(updated);
        }
    }

}
