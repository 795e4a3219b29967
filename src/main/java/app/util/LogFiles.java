package app.util;

import java.io.File;

import app.AppContextHolder;

/**
 * The app's log file, written by the logger that LoggerProvider plants.
 */
public final class LogFiles {

    private LogFiles() {
    }

    static File file() {
        return new File(AppContextHolder.getContext().getFilesDir(), "logs/app.log");
    }

    /**
     * Null until something has been logged.
     */
    public static File getLogFile() {
        File file = file();
        return file.exists() ? file : null;
    }
}
