/*
 * Lists the kinds of activity events, each with the wire name that Gson reads and writes and that
 * getName returns. Static helpers map an event or a type to a drawable icon and a string label.
 * getValue maps a wire name back to a constant.
 */
package com.ralronex.mobile.domain.entity;

import com.google.gson.annotations.SerializedName;

import com.ralronex.mobile.R;

public enum EventType {
    @SerializedName(value = "email")
    EMAIL("email"),
    @SerializedName(value = "campaignEmail")
    CAMPAIGN_EMAIL("campaignEmail"),
    @SerializedName(value = "calendarEvent")
    CALENDAR_EVENT("calendarEvent"),
    @SerializedName(value = "comment")
    COMMENT("comment"),
    @SerializedName(value = "callLog")
    CALL_LOG("callLog"),
    @SerializedName(value = "gdrive")
    G_DRIVE("gdrive"),
    @SerializedName(value = "recordUpdated")
    RECORD_UPDATED("recordUpdated"),
    @SerializedName(value = "recordCreated")
    RECORD_CREATED("recordCreated");

    private final String name;

    EventType(String name) {
        this.name = name;
    }

    /**
     * Chat-only events always get the chat icon, whatever their type.
     */
    public static int getIcon(Event event) {
        return event.isChatOnly() ? R.drawable.ic_chats : getIcon(event.getType());
    }

    /**
     * RECORD_UPDATED and RECORD_CREATED share one icon, and COMMENT falls to the default. A null
     * type makes the switch throw.
     */
    public static int getIcon(EventType eventType) {
        switch (eventType) {
            case EMAIL:
                return R.drawable.ic_email;
            case CAMPAIGN_EMAIL:
                return R.drawable.ic_email_campaign;
            case CALENDAR_EVENT:
                return R.drawable.ic_calendar_event;
            case CALL_LOG:
                return R.drawable.ic_call_log;
            case G_DRIVE:
                return R.drawable.ic_file;
            case RECORD_UPDATED:
            case RECORD_CREATED:
                return R.drawable.ic_field_update;
            default:
                return R.drawable.ic_comment;
        }
    }

    /**
     * Follows the same grouping as getIcon: record-created and record-updated share the
     * field-updates label, and COMMENT takes the default comments label.
     */
    public static int getResName(EventType eventType) {
        switch (eventType) {
            case EMAIL:
                return R.string.emails;
            case CAMPAIGN_EMAIL:
                return R.string.email_campaigns;
            case CALENDAR_EVENT:
                return R.string.calendar_events;
            case CALL_LOG:
                return R.string.call_logs;
            case G_DRIVE:
                return R.string.files;
            case RECORD_UPDATED:
            case RECORD_CREATED:
                return R.string.field_updates;
            default:
                return R.string.comments;
        }
    }

    /**
     * Searches the constants in order with a case-sensitive match on the wire name. For example,
     * "callLog" gives CALL_LOG, while "CallLog", an unknown name or null gives null.
     */
    public static EventType getValue(String name) {
        for (EventType eventType : values()) {
            if (eventType.getName().equals(name)) {
                return eventType;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }
}
