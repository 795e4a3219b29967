package app.util;

import android.text.format.DateUtils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date labels for cards, message headers and list headers, in the device's locale.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    public static String format(long time) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(time));
    }

    /**
     * A day header relative to now: "Today", "Yesterday", "3 days ago", and the date for days
     * more than a week away.
     */
    public static String formatDate(Calendar day, Calendar now) {
        return DateUtils.getRelativeTimeSpanString(day.getTimeInMillis(), now.getTimeInMillis(),
                DateUtils.DAY_IN_MILLIS).toString();
    }
}
