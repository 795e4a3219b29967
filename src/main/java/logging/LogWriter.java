/*
 * A LogSink subtype that redeclares the same log method; HandlerLogger implements it.
 */
package logging;

public interface LogWriter extends LogSink {
	void log(int logLevel, String tag, String message);
}
