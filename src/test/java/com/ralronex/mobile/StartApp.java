package com.ralronex.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.device.ContactsProvider;
import stub.device.GoogleDevice;
import stub.server.StubServer;

/**
 * The README's start command (mvn -B test -Dtest=StartApp): starts the stand-in server, points the
 * app at it, starts the manifest's launcher activity and goes through the screens as a user taps
 * them, signing in with the stand-in Google account; prints each screen's activity and visible
 * texts and saves it as target/screens/NN-Activity.png. Not a test: surefire runs it by name only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = "stub.device")
public class StartApp {
    int screens;

    static <T> T await(Callable<T> value) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.call();
            if (result != null) return result;
            Thread.sleep(50);
        }
        return null;
    }

    static void texts(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the screen an intent names, waits for it to settle, then snaps it. */
    Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return snap(activity, type.getSimpleName());
    }

    /** Waits until the screen's texts settle, prints them and saves the screen as a PNG. */
    Activity snap(Activity activity, String title) throws Exception {
        Class<? extends Activity> type = activity.getClass();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 40; i++) { // until the texts stay the same for half a second
            List<String> before = new ArrayList<>(texts);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
            texts.clear();
            texts(root, texts);
            if (!texts.isEmpty() && texts.equals(before)) break;
        }
        String name = String.format("%02d-%s", ++screens, title);
        System.out.println("SCREEN " + type.getName() + "\n  texts: " + texts);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved: " + file);
        return activity;
    }

    /** Taps the visible view with this text, as a user would. */
    static void tap(Activity activity, String text) {
        System.out.println("TAP \"" + text + "\"");
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new IllegalStateException("no \"" + text + "\" on " + activity.getClass().getSimpleName());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Before the app starts: its repositories take the server setting when they are first built. */
    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("ralronex.baseUrl", StubServer.start());
        System.out.println("stand-in server at " + System.getProperty("ralronex.baseUrl"));
    }

    @Test
    public void start() throws Exception {
        GoogleDevice.install(RuntimeEnvironment.getApplication(), "alice@example.com");
        ContactsProvider.install(RuntimeEnvironment.getApplication());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        Activity splash = show(launch.setClassName(RuntimeEnvironment.getApplication(), launcher));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Activity login = show(await(() -> shadowOf(splash).getNextStartedActivity()));

        while (shadowOf(login).getNextStartedActivityForResult() != null) {
            // the splash screen's start of this screen is on the same record; drop it
        }
        tap(login, RuntimeEnvironment.getApplication().getString(R.string.sign_in_with_google));
        ShadowActivity.IntentForResult chooser = await(() -> shadowOf(login).getNextStartedActivityForResult());
        shadowOf(login).getNextStartedActivity();
        Activity google = show(chooser.intent);
        tap(google, "alice@example.com");
        shadowOf(login).receiveResult(chooser.intent, shadowOf(google).getResultCode(), shadowOf(google).getResultIntent());

        Activity next = show(await(() -> shadowOf(login).getNextStartedActivity()));
        // The invitation screen: pick the workspace, go on past its terms to the main screen.
        for (String step : new String[]{"Acme Sales", "Continue", "Confirm"}) {
            if (find(next.getWindow().getDecorView(), step) == null) break;
            tap(next, step);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Activity current = next;
            Intent opened = await(() -> shadowOf(current).getNextStartedActivity());
            if (opened != null) {
                next = show(opened);
                break;
            }
        }
        // The main screen: open the first favourite folder's tab.
        tap(next, "Contacts");
        snap(next, "Contacts");
        System.out.println("ended on " + next.getClass().getName());
    }
}
