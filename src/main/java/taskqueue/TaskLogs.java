/*
 * Writes task events at FINE level through the TaskRunner logger and formats nanosecond durations
 * for display.
 */
package taskqueue;

import java.util.logging.Logger;

import okhttp3.internal.concurrent.TaskQueue;
import okhttp3.internal.concurrent.TaskRunner;

public final class TaskLogs {

    /**
     * Thin alias that forwards to logTaskEvent with the same arguments.
     */
    public static final void log(Task task, TaskQueue queue, String prefix) {
        logTaskEvent(task, queue, prefix);
    }

    // Rounds a nanosecond duration to s, ms or µs and right-aligns it to six characters
    public static final String formatDuration(long diffeDuration) {

        // Adding half a unit before dividing rounds to the nearest unit, for example 1_499_999 ns
        // becomes 1_999_999 / 1_000_000 = 1 ms. Negative values subtract instead, so -1_500
        // becomes -2_000 / 1_000 = -2 µs.
        String value =
                diffeDuration <= -999_500_000L ? (diffeDuration - 500_000_000L) / 1_000_000_000L + " s " :
                        diffeDuration <= -999_500L ? (diffeDuration - 500_000L) / 1_000_000L + " ms" :
                                diffeDuration <= 0L ? (diffeDuration - 500L) / 1_000L + " \u00b5s" :
                                        diffeDuration < 999_500L ? (diffeDuration + 500L) / 1_000L + " \u00b5s" :
                                                diffeDuration < 999_500_000L ? (diffeDuration + 500_000L) / 1_000_000L + " ms" :
                                                        (diffeDuration + 500_000_000L) / 1_000_000_000L + " s ";
        return String.format("%6s", value);
    }

    public static final void logTaskEvent(Task task, TaskQueue queue, String prefix) {
        Logger logger = TaskRunner.Companion.getLogger();
        String queueName = queue.getName$okhttp();
        // The prefix is left-aligned in 22 characters so that task names line up in the log.
        String paddedPrefix = String.format("%-22s", prefix);
        logger.fine(queueName + " " + paddedPrefix + ": " + task.getName());
    }
}
