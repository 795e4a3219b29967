/*
 * Single-method destination for a log level, tag and message.
 */
package logging;

public interface LogSink {
	void log(int logLevel, String tag, String message);
}
