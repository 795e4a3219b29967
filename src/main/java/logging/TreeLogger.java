/*
 * Keeps planted trees in a list and fans out each error to them. error goes through logMessage,
 * which takes and clears this thread's tag and formats the text; log then appends any stack trace,
 * swaps empty text for a placeholder, and sends the result to every tree that accepts the level
 * and tag.
 */
package logging;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TreeLogger implements TreeRegistry {

	public final ThreadLocal<String> currentTag = new ThreadLocal<>();
	public final List<LogTree> trees = new ArrayList<>();

	public final String formatMessage(String message, Object... args) {
		// With no args the text is returned raw, so a '%' in it is not treated as a format
		// specifier.
		return args == null || args.length == 0 ? message : String.format(message, args);
	}

	public final String popTag() {
		final String tag = currentTag.get();
		if (tag != null) {
			currentTag.remove();
			return tag;
		}
		return null;
	}

	public synchronized void log(int logLevel, String tag, String message, Throwable t) {
		if (t != null && message != null) {
			message = message + " : " + LogUtils.stackTraceToString(t);
		}
		if (t != null && message == null) {
			message = LogUtils.stackTraceToString(t);
		}
		if (LogUtils.isNullOrEmpty(message)) {
			message = "Empty/NULL log message";
		}

		for (LogTree tree : trees) {
			if (tree.isLoggable(logLevel, tag)) {
				tree.log(logLevel, tag, message);
			}
		}
	}

	public final synchronized void logMessage(int logLevel, Throwable t, String message, Object... args) {
		LogUtils.checkNotNull(message);
		final String tag = popTag();
		message = formatMessage(message, args);
		log(logLevel, tag, message, t);
	}

	@Override
	public void plant(LogTree tree) {
		LogUtils.checkNotNull(tree);
		trees.add(tree);
	}

	@Override
	public void error(Throwable t, String message, Object... args) {
		logMessage(Log.ERROR, t, message, args);
	}
}
