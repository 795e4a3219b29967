/*
 * Wraps error handling as a one-argument Kotlin function for use as a subscription's error
 * consumer; invoke passes the throwable to onError, which discards it.
 */
package app.cardreader;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ErrorHandler extends Lambda<Unit> implements Function1<Throwable, Unit> {

    public static final ErrorHandler INSTANCE = new ErrorHandler();

    public ErrorHandler() {
        // The 1 passed up is the function's arity.
        super(1);
    }

    // recognition errors are ignored
    public final void onError(Throwable throwable) {
    }

    @Override
    public Unit invoke(Throwable throwable) {
        onError(throwable);
        return Unit.INSTANCE;
    }
}
