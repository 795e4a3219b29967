package app.cardreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.entity.FillValues;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.AppContextHolder;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import stub.server.StubServer;

/** Scanning a business card: camera frames, the object detector and OCR on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardScannerTest {
    static String server;

    final List<FillValues> delivered = new ArrayList<>();
    AppCompatActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Before
    public void setUp() {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        System.setProperty("ralronex.ocrUrl", server + "v1/images:annotate");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    void openScanner() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CardScanSheet.show(Color.BLUE, activity, activity.getSupportFragmentManager(), delivered::add);
    }

    @After
    public void tearDown() {
        System.clearProperty("ralronex.ocrUrl");
        System.clearProperty("ralronex.cameraImage");
    }

    Fragment scanner() {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Runs the main looper in camera-frame steps until the condition holds or ten seconds have passed. */
    boolean runUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return condition.call();
    }

    @Test
    public void theShippedCardIsReadIntoFillValues() throws Exception {
        openScanner();
        assertTrue(runUntil(() -> !delivered.isEmpty()));
        FillValues values = delivered.get(0);
        assertEquals("Jane Doe", values.fullName);
        assertEquals("jane.doe@example.com", values.email);
        assertEquals(1, values.phones.size());
        assertEquals("+15550100200", values.phones.get(0).replace(" ", ""));
        assertTrue(runUntil(() -> scanner() == null));
    }

    @Test
    public void aCardWithoutTextIsNotTakenAndTheScannerStays() throws Exception {
        File blank = File.createTempFile("blank-card", ".png");
        Bitmap card = Bitmap.createBitmap(600, 1000, Bitmap.Config.ARGB_8888);
        card.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(blank)) {
            card.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("ralronex.cameraImage", blank.getPath());
        openScanner();
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        TextView status = scanner().requireView().findViewById(R.id.status);
        assertEquals("", status.getText().toString());
        assertTrue(delivered.isEmpty());
    }
}
