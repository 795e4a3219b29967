/*
 * Robolectric tests of the business-card scanner. One drives it from the main screen's floating
 * menu through to a pre-filled create screen. The other feeds it a blank image and checks that
 * nothing is delivered and no status shows. A server started once for the class answers the OCR
 * requests, whose URL setUp points at it through a system property; tearDown clears both
 * properties so no test inherits another's settings. The scanner only advances when a test runs
 * the main looper, which runUntil and the frame loop do.
 */
package app.cardreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.view.activity.MainActivity;
import com.ralronex.mobile.view.activity.ScreenTests;
import com.ralronex.mobile.view.activity.create.CreateRecordActivity;
import com.ralronex.mobile.view.components.bottomnavigation.BottomNavigationView;
import com.ralronex.mobile.view.components.fabmenu.FloatingActionButton;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import stub.server.StubServer;

/**
 * Scanning a business card from a contacts folder into a new record: camera frames, the object detector and OCR on the
 * stand-in server, signed in (the screen tests' sandbox).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = ScreenTests.SANDBOX)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardScannerTest {
    /**
     * The base string returned by StubServer.start, shared by every test; setUp appends the
     * annotate path to it.
     */
    static String server;

    /**
     * Receives every FillValues the scanner sheet hands to its callback; an empty list means no
     * card was taken.
     */
    final List<FillValues> delivered = new ArrayList<>();
    AppCompatActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        ScreenTests.signIn();
        // Clears any RxJava and RxAndroid scheduler hooks still installed, so streams in this test
        // use the default schedulers.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        // The scanner reads its OCR endpoint from this property, built by appending the request
        // path to the server's base string.
        System.setProperty("ralronex.ocrUrl", server + "v1/images:annotate");
        // Granted before any scanner opens, so the sheet finds the camera permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    void openScanner() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Shows the sheet over a bare activity; delivered::add receives what it produces.
        CardScanSheet.show(Color.BLUE, activity, activity.getSupportFragmentManager(), delivered::add);
    }

    @After
    public void tearDown() {
        ScreenTests.closeScreens();
        System.clearProperty("ralronex.ocrUrl");
        System.clearProperty("ralronex.cameraImage");
    }

    Fragment scanner() {
        // The scanner sheet is placed in the activity's content container and is looked up there.
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Runs the main looper in camera-frame steps until the condition holds or ten seconds have passed. */
    boolean runUntil(Callable<Boolean> condition) throws Exception {
        // Each round advances looper time by 100 ms and then sleeps 50 ms of real time, which lets
        // background threads such as the OCR requests progress between rounds.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Checked once more after the loop, so the result is false only if the condition still
        // fails after all 200 rounds.
        return condition.call();
    }

    /** The contacts folder's scanner entry: the shipped card's values open the create screen pre-filled. */
    @Test
    public void theFolderScannerOpensTheCreateScreenFilledFromTheShippedCard() throws Exception {
        MainActivity main = ScreenTests.launch(MainActivity.class, null);
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation);
        // Folder tabs appear only once folders have loaded; each tab's menu id is the hash code of
        // its folder id.
        ScreenTests.await(() -> tabs.getMenu().findItem("f_contacts".hashCode()) != null);
        tabs.setSelectedItemId("f_contacts".hashCode());
        FloatingActionButton fab = main.findViewById(R.id.main_fab_menu);
        ScreenTests.await(fab::isShown);
        // The first click opens the floating menu; the second picks the menu's item at index 1.
        fab.findViewById(R.id.fab_card).performClick();
        fab.menu.getChildAt(1).performClick();
        // The scan ends by starting another activity, and afterwards the reader fragment must no
        // longer fill the content container.
        assertTrue(runUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        assertFalse(main.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof BusinessCardReaderFragment);

        // The captured intent is launched as its own screen so its pre-filled fields can be read.
        CreateRecordActivity form = ScreenTests.launch(CreateRecordActivity.class, shadowOf(main).getNextStartedActivity());
        ScreenTests.await(() -> form.fieldsViewModel != null);
        Map<String, Object> values = new HashMap<>();
        // Values are gathered by column id from the adapter items that are Column instances,
        // skipping other row kinds.
        form.fieldsAdapter.getItems().stream().filter(item -> item instanceof Column)
                .forEach(item -> values.put(((Column) item).getId(), ((Column) item).getValue()));
        assertEquals("Jane Doe", form.nameLayout.getFirstName() + " " + form.nameLayout.getLastName());
        assertEquals(Arrays.asList("jane.doe@example.com"), values.get("c_email"));
        // Spaces are removed so the check does not depend on how the number is formatted for
        // display.
        assertEquals("+15550100200", ((List<?>) values.get("c_phone")).get(0).toString().replace(" ", ""));
    }

    @Test
    public void aCardWithoutTextIsNotTakenAndTheScannerStays() throws Exception {
        // A plain white 600 by 1000 bitmap is written as PNG to a temp file, giving the scanner an
        // image with no text on it.
        File blank = File.createTempFile("blank-card", ".png");
        Bitmap card = Bitmap.createBitmap(600, 1000, Bitmap.Config.ARGB_8888);
        card.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(blank)) {
            card.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set before the scanner opens so it reads this file in place of a camera frame.
        System.setProperty("ralronex.cameraImage", blank.getPath());
        openScanner();
        // Twenty steps of 100 ms give two seconds of looper time for frames to be processed.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        TextView status = scanner().requireView().findViewById(R.id.status);
        // An empty status text means the scanner reported no progress on the blank card.
        assertEquals("", status.getText().toString());
        assertTrue(delivered.isEmpty());
    }
}
