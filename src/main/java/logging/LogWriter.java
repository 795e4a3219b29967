package logging;

/**
 * Log destination taking level, tag and message; HandlerLogger implements it.
 */
public interface LogWriter {
	void log(int logLevel, String tag, String message);
}
