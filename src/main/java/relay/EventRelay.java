package relay;

import io.reactivex.Observer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import stream.EventStream;

/**
 * Hands each emitted event to the observers subscribed at that moment; it never completes or
 * fails, so a subscriber stays until it disposes.
 */
public class EventRelay<T> extends EventStream<T> {
    private final Subject<T> subject = PublishSubject.<T>create().toSerialized();

    public static <T> EventRelay<T> create() {
        return new EventRelay<>();
    }

    public void emit(T event) {
        subject.onNext(event);
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        subject.subscribe(observer);
    }
}
