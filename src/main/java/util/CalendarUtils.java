package util;

import java.util.Calendar;

/**
 * New calendars in the device's time zone and locale, so that day boundaries are local midnight.
 */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    public static Calendar getCalendar() {
        return Calendar.getInstance();
    }

    public static Calendar createCalendar() {
        return getCalendar();
    }

    public static Calendar newCalendar() {
        return getCalendar();
    }
}
