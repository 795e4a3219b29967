/*
 * Turns each log call into an Android Message whose what is the level and whose obj is the text,
 * sent to the given Handler.
 */
package logging;

import android.os.Handler;
import android.os.Message;

public class HandlerLogger implements LogWriter {

	public final Handler handler;

	public HandlerLogger(Handler handler) {
		this.handler = LogUtils.checkNotNull(handler);
	}

	@Override
	public void log(int logLevel, String tag, String message) {
		LogUtils.checkNotNull(message);
		final Message obtained = this.handler.obtainMessage(logLevel, message);
		this.handler.sendMessage(obtained);
	}

}
