/*
 * Log target that also decides, per level and tag, whether to receive a message.
 */
package logging;

public interface LogTree {
	void log(int logLevel, String tag, String message);
	boolean isLoggable(int logLevel, String tag);
}
