/*
 * Shared helpers for the logging classes: a null check that throws NullPointerException, a
 * stack-trace renderer and an empty-text test.
 */
package logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.Objects;

public final class LogUtils {

	public static <T> T checkNotNull(T t) {
		return Objects.requireNonNull(t);
	}

	public static String stackTraceToString(Throwable throwable) {
		// A null throwable, or one whose cause chain holds an UnknownHostException, renders as an
		// empty string.
		if (throwable == null) {
			return "";
		}
		final Throwable unwrappedThrowable = findUnwrappedThrowable(throwable);
		if (unwrappedThrowable instanceof UnknownHostException) {
			return "";
		}
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		unwrappedThrowable.printStackTrace(printWriter);
		// Flushing puts everything printed into the StringWriter before it is read.
		printWriter.flush();
		return writer.toString();
	}

	// Returns the first UnknownHostException in the cause chain, or the throwable itself.
	private static Throwable findUnwrappedThrowable(Throwable throwable) {
		Throwable unwrappedThrowable = throwable;
		while (unwrappedThrowable != null) {
			if (unwrappedThrowable instanceof UnknownHostException) {
				return unwrappedThrowable;
			}
			Throwable cause = unwrappedThrowable.getCause();
			unwrappedThrowable = cause;
		}
		return throwable;
	}

	public static boolean isNullOrEmpty(CharSequence string) {
		return string == null || string.length() == 0;
	}

}
