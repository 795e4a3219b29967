/*
 * Checks where work ends up on three ways of changing threads: MainThread.post queues work on the
 * main looper, MainThread.runInBackground runs it off the main thread, and
 * RxSchedulers.applySchedulers makes a Single work off the main thread and deliver its result on
 * it. Each test records the thread its work ran on and compares it with the main looper's thread.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.Single;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Main-thread work waits for the main looper; background work and Rx work leave the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThreadRulesTest {
    /**
     * Under Robolectric this is also the thread the tests themselves run on.
     */
    private final Thread main = Looper.getMainLooper().getThread();

    @Test
    public void postRunsOnTheMainLooperOnceItIdles() {
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        MainThread.post(() -> ranOn.set(Thread.currentThread()));
        // Still null: posting queues the work instead of running it now, and it runs only when the
        // paused main looper is idled.
        assertNull(ranOn.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main, ranOn.get());
    }

    @Test
    public void backgroundWorkLeavesTheMainThread() throws Exception {
        CompletableFuture<Thread> ranOn = new CompletableFuture<>();
        MainThread.runInBackground(() -> ranOn.complete(Thread.currentThread()));
        // get waits up to five seconds and throws a TimeoutException, failing the test, if the
        // work never runs.
        assertNotEquals(main, ranOn.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void singleWorksInTheBackgroundAndDeliversOnTheMainThread() throws Exception {
        AtomicReference<Thread> deliveredOn = new AtomicReference<>();
        CompletableFuture<Thread> workedOn = new CompletableFuture<>();
        // complete returns true when it fills the future, so the Single emits a Boolean.
        Single.fromCallable(() -> workedOn.complete(Thread.currentThread()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxSchedulers.ListObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean done) {
                        deliveredOn.set(Thread.currentThread());
                    }
                });
        assertNotEquals(main, workedOn.get(5, TimeUnit.SECONDS));
        // Delivery is posted to the main looper only after the background work ends, so the looper
        // is idled up to 100 times, 10 ms apart, about one second in all, stopping early once the
        // result arrives.
        for (int i = 0; i < 100 && deliveredOn.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(main, deliveredOn.get());
    }
}
