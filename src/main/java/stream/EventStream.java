package stream;

import io.reactivex.Observable;

/**
 * A stream of app-wide events that callers can only observe; the relay behind it emits.
 */
public abstract class EventStream<T> extends Observable<T> {
}
