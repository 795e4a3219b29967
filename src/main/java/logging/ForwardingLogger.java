/*
 * A LogTree that accepts every level and tag and passes each message unchanged to a required
 * non-null LogSink.
 */
package logging;

public class ForwardingLogger implements LogTree {

	public final LogSink delegate;

	public ForwardingLogger(LogSink logSink) {
		this.delegate = LogUtils.checkNotNull(logSink);
	}

	@Override
	public void log(int logLevel, String tag, String message) {
		delegate.log(logLevel, tag, message);
	}

	@Override
	public boolean isLoggable(int logLevel, String tag) {
		return true;
	}

}
