/*
 * Builds one process-wide logger whose messages are handled on a dedicated thread, where each
 * becomes one timestamped line appended to the file LogFiles names. getInstance creates that
 * thread and the logger lazily under a lock, so every caller shares the same pair.
 */
package app.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import logging.HandlerLogger;
import logging.LogWriter;

/**
 * The app's logger: a HandlerLogger whose messages a background thread appends to LogFiles'
 * file, one line each with the time and level.
 */
public final class LoggerProvider {
    private static LoggerProvider instance;
    private final LogWriter logger;

    private LoggerProvider() {
        HandlerThread thread = new HandlerThread("log-writer");
        thread.start();
        // Messages sent to this handler run write on the looper of the "log-writer" thread, so the
        // file I/O never happens on the caller's thread.
        logger = new HandlerLogger(new Handler(thread.getLooper(), LoggerProvider::write));
    }

    public static synchronized LoggerProvider getInstance() {
        if (instance == null) {
            instance = new LoggerProvider();
        }
        return instance;
    }

    public LogWriter getLogger() {
        return logger;
    }

    private static boolean write(Message message) {
        File file = LogFiles.file();
        // Creates the logs directory before the first write; its boolean result is ignored because
        // mkdirs returns false when the directory already exists.
        file.getParentFile().mkdirs();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (Writer writer = new FileWriter(file, true)) {
            // The level letter comes from message.what minus Log.VERBOSE, clamped to 0..5. For
            // example, Log.WARN (5) gives index 3, 'W', and any priority outside the range becomes
            // 'V' or 'A'.
            writer.write(time + " " + "VDIWEA".charAt(Math.max(0, Math.min(message.what - Log.VERBOSE, 5))) + " " + message.obj + "\n");
        } catch (IOException e) {
            Log.w("LoggerProvider", "cannot write the log file", e);
        }
        // Returning true tells the Handler the message is fully handled.
        return true;
    }
}
