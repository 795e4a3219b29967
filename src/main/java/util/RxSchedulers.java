package util;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Schedulers and the transformers that move a stream's work to a background scheduler and its
 * results to Android's main thread. One transformer serves Flowable, Observable and Single alike.
 */
public final class RxSchedulers {

    private RxSchedulers() {
    }

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler computation() {
        return Schedulers.computation();
    }

    public static Scheduler uiScheduler() {
        return AndroidSchedulers.mainThread();
    }

    /** Subscribes on the io scheduler. */
    public static <T> SchedulerTransformer<T> subscribeOnIo() {
        return new SchedulerTransformer<>(Schedulers.io(), null);
    }

    public static <T> SchedulerTransformer<T> subscribeInBackground() {
        return subscribeOnIo();
    }

    public static <T> SchedulerTransformer<T> applyBackground() {
        return subscribeOnIo();
    }

    /** Delivers the results on the main thread. */
    public static <T> SchedulerTransformer<T> observeOnMain() {
        return new SchedulerTransformer<>(null, AndroidSchedulers.mainThread());
    }

    public static <T> SchedulerTransformer<T> applyMainThread() {
        return observeOnMain();
    }

    /** Subscribes on the io scheduler and delivers the results on the main thread. */
    public static <T> SchedulerTransformer<T> applySchedulers() {
        return new SchedulerTransformer<>(Schedulers.io(), AndroidSchedulers.mainThread());
    }

    public static <T> SchedulerTransformer<T> mainThread() {
        return applySchedulers();
    }

    public static final class SchedulerTransformer<T>
            implements FlowableTransformer<T, T>, ObservableTransformer<T, T>, SingleTransformer<T, T> {
        private final Scheduler subscribeOn;
        private final Scheduler observeOn;

        SchedulerTransformer(Scheduler subscribeOn, Scheduler observeOn) {
            this.subscribeOn = subscribeOn;
            this.observeOn = observeOn;
        }

        @Override
        public Publisher<T> apply(Flowable<T> upstream) {
            Flowable<T> flowable = subscribeOn != null ? upstream.subscribeOn(subscribeOn) : upstream;
            return observeOn != null ? flowable.observeOn(observeOn) : flowable;
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            Observable<T> observable = subscribeOn != null ? upstream.subscribeOn(subscribeOn) : upstream;
            return observeOn != null ? observable.observeOn(observeOn) : observable;
        }

        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            Single<T> single = subscribeOn != null ? upstream.subscribeOn(subscribeOn) : upstream;
            return observeOn != null ? single.observeOn(observeOn) : single;
        }
    }

    /**
     * Observer for a Single or a Flowable that does nothing unless overridden. onSuccess passes
     * the value to onNext and onNext to onResult, so overriding any one of them receives it.
     * Errors are dropped. dispose cancels the latest subscription.
     */
    public static class ListObserver<T> implements SingleObserver<T>, FlowableSubscriber<T>, Disposable {
        private volatile Disposable disposable;
        private volatile Subscription subscription;
        private volatile boolean disposed;

        @Override
        public void onSubscribe(Disposable d) {
            disposable = d;
            disposed = false;
        }

        @Override
        public void onSubscribe(Subscription s) {
            subscription = s;
            disposed = false;
            s.request(Long.MAX_VALUE);
        }

        @Override
        public void onSuccess(T t) {
            onNext(t);
        }

        @Override
        public void onNext(T t) {
            onResult(t);
        }

        public void onResult(T t) {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void dispose() {
            disposed = true;
            if (disposable != null) {
                disposable.dispose();
            }
            if (subscription != null) {
                subscription.cancel();
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
