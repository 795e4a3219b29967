/*
 * Creates comments, call logs and calendar events through their create and edit screens, then
 * checks what the server returns for record r_c1. Reads go through serverEvents, which pages the
 * record's timeline with EventDataSourceParams, so a check sees what the app itself would load.
 * waitFor keeps retrying while the looper runs, which lets a save on an io thread finish before
 * the read succeeds. TimelineScreensTest reuses this class's setUp and its static helpers.
 */
package app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Event;
import com.ralronex.mobile.domain.entity.EventType;
import com.ralronex.mobile.view.activity.create.CreateCalendarEventActivity;
import com.ralronex.mobile.view.activity.create.CreateCallLogActivity;
import com.ralronex.mobile.view.activity.create.CreateCommentActivity;
import com.ralronex.mobile.view.activity.edit.EditCallLogActivity;
import com.ralronex.mobile.view.components.RalronexEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import app.interactor.EventDataSourceParams;
import app.ui2.EventsViewModel;
import auth.signin.GoogleScopes;
import auth.signin.GoogleSignInProvider;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

/** A record's timeline as its screens run it, against the stand-in server (record r_c1 holds one event of each kind). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "sandbox.timeline")
public class TimelineJobsTest {

    /** Binds the sandbox's repositories to one stand-in server and database (RepositoryProvider keeps the first ones), shared with TimelineScreensTest. */
    @Before
    public void setUp() throws Exception {
        NetworkJobsTest.bindServer();
        NetworkJobsTest.loginToW1();
        // The screens run their work on the real io threads and report on the main looper.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Runs the main looper until the condition holds on it; a condition that throws (data not there yet) is tried again. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 800 rounds with 25 ms of real sleep each, about 20 s, running the tasks already
        // due on the main looper every round.
        for (int i = 0; i < 800 && !holds(condition); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // The final check calls the condition directly, so an exception it still throws fails the
        // test with its own message.
        assertTrue(condition.call());
    }

    /**
     * Catches Exception only, so an Error such as a failed assertion inside the condition still
     * ends the test.
     */
    static boolean holds(Callable<Boolean> condition) {
        try {
            return condition.call();
        } catch (Exception e) {
            return false;
        }
    }

    /** Taps a row of a list, or the child of that row with the given id, as a finger would. */
    public static void tap(RecyclerView list, int position, int childId) {
        ShadowLooper.idleMainLooper();
        // The row must be laid out at that adapter position, or there is no view holder.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // A childId of 0 taps the row itself.
        View target = childId == 0 ? row : row.findViewById(childId);
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // The target's centre in the list's own coordinates, which dispatchTouchEvent on the list
        // expects.
        float x = at[0] - origin[0] + target.getWidth() / 2f;
        float y = at[1] - origin[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down, then up 50 ms later at the same point, which the list treats as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A finger's tap on a text field's value, which opens its editor for typing. */
    static EditText tapValue(View field) {
        // The value must be visible before the tap, and the editor after it, or the test fails
        // here.
        View value = field.findViewById(R.id.edit_preview);
        assertTrue(value.isShown());
        RecordDetailsJobsTest.tapOn(value);
        EditText editor = field.findViewById(R.id.edit_text);
        assertTrue(editor.isShown());
        return editor;
    }

    /** The events of a record as the server now has them, loaded the way the timeline pages them. */
    static List<Event> serverEvents(String recordId) throws Exception {
        // The timeline of the record in folder f_contacts, built from the app's remote and local
        // event repositories and its workspace.
        EventDataSourceParams timeline = new EventDataSourceParams(recordId, "f_contacts", RepositoryProvider.getRemoteEvent(),
                RepositoryProvider.getLocalEvent(), RepositoryProvider.getWorkSpace());
        return NetworkJobsTest.io(() -> {
            // Waits for the first result of load before taking the first page.
            timeline.load().blockingFirst();
            // Only events among the first 50 items are returned; other row data is dropped.
            return timeline.loadInitialPage(50).stream().filter(item -> item.data instanceof Event)
                    .map(item -> (Event) item.data).collect(Collectors.toList());
        });
    }

    static Event serverEvent(String recordId, String text) throws Exception {
        // Returns the first event whose text contains the given text, or null when none matches.
        // Events with no text are skipped.
        return serverEvents(recordId).stream().filter(e -> e.getText() != null && e.getText().contains(text)).findFirst().orElse(null);
    }

    @Test
    public void commentMentioningAUserReachesTheServer() throws Exception {
        // The create screen for a comment on r_c1, built from its own intent factory.
        CreateCommentActivity activity = Robolectric.buildActivity(CreateCommentActivity.class,
                CreateCommentActivity.createIntent(RuntimeEnvironment.getApplication(), "r_c1", 0xFF3F51B5)).setup().get();
        RalronexEditText editText = activity.findViewById(R.id.edit_text);
        editText.append("Call back @Bob");
        RecyclerView mentions = activity.findViewById(R.id.mentions);
        // The wait ends when the mention list is visible with two items.
        waitFor(() -> mentions.getVisibility() == View.VISIBLE && mentions.getAdapter().getItemCount() == 2);
        // Taps the second item, which replaces the typed mention with the user's name followed by
        // a space.
        tap(mentions, 1, 0);
        assertEquals("Call back Bob Baker ", editText.getText().toString());

        activity.findViewById(R.id.create_comment).performClick();
        assertTrue(activity.isFinishing());
        waitFor(() -> serverEvent("r_c1", "Call back") != null);
        // The server stores the mention as a span carrying the user's address, not the name shown
        // while typing.
        assertEquals("Call back <span nh-mention=\"@bob@example.com\">@bob@example.com</span> ", serverEvent("r_c1", "Call back").getText());
    }

    @Test
    public void commentNamingOneLinkTwiceReachesTheServerWithALinkForEach() throws Exception {
        CreateCommentActivity activity = Robolectric.buildActivity(CreateCommentActivity.class,
                CreateCommentActivity.createIntent(RuntimeEnvironment.getApplication(), "r_c1", 0xFF3F51B5)).setup().get();
        RalronexEditText editText = activity.findViewById(R.id.edit_text);
        editText.append("Slides on example.com, notes on example.com");

        activity.findViewById(R.id.create_comment).performClick();
        assertTrue(activity.isFinishing());
        waitFor(() -> serverEvent("r_c1", "Slides on") != null);
        // Each of the two occurrences gets its own anchor.
        assertEquals("Slides on <a href=\"example.com\">example.com</a>, notes on <a href=\"example.com\">example.com</a>",
                serverEvent("r_c1", "Slides on").getText());
    }

    @Test
    public void callIsLoggedWithItsDurationAndItsSummaryEdited() throws Exception {
        CreateCallLogActivity create = Robolectric.buildActivity(CreateCallLogActivity.class,
                CreateCallLogActivity.createIntent(RuntimeEnvironment.getApplication(), "r_c1", 0xFF3F51B5)).setup().get();
        // The summary is typed straight into its editor, while the duration value must be tapped
        // to open its editor.
        EditText summary = create.findViewById(R.id.summary).findViewById(R.id.edit_text);
        summary.setText("Agreed on the price");
        tapValue(create.findViewById(R.id.duration)).setText("15");
        create.findViewById(R.id.create_call_log).performClick();
        assertTrue(create.isFinishing());
        waitFor(() -> serverEvent("r_c1", "Agreed on the price") != null);
        Event call = serverEvent("r_c1", "Agreed on the price");
        assertEquals(EventType.CALL_LOG, call.getType());
        // A duration typed as 15 is stored in milliseconds: 15 × 60000 = 900000.
        assertEquals(Long.valueOf(15 * 60000), call.getDuration());

        EditCallLogActivity edit = Robolectric.buildActivity(EditCallLogActivity.class,
                EditCallLogActivity.createIntent(RuntimeEnvironment.getApplication(), call, 0xFF3F51B5)).setup().get();
        View summaryField = edit.findViewById(R.id.summary);
        tapValue(summaryField).setText("Agreed on the price and the date");
        // The summary field has its own save button.
        summaryField.findViewById(R.id.save).performClick();
        waitFor(() -> serverEvent("r_c1", "Agreed on the price and the date") != null);
        // Editing the summary leaves the duration as it was.
        assertEquals(Long.valueOf(15 * 60000), serverEvent("r_c1", "Agreed on the price and the date").getDuration());
    }

    @Test
    public void calendarEventIsCreatedOnceTheCalendarScopesAreGranted() throws Exception {
        // Alice signed in with Google when she signed in to the app, without the calendar scopes.
        Storage.getInstance(RuntimeEnvironment.getApplication()).saveDefaultGoogleSignInAccount(
                GoogleSignInAccount.fromAccount(new Account("alice@example.com", "com.google")), GoogleSignInOptions.DEFAULT_SIGN_IN);
        // Saving shows a dialog; its positive button starts the sign-in hub for the calendar
        // scopes.
        CreateCalendarEventActivity activity = Robolectric.buildActivity(CreateCalendarEventActivity.class,
                CreateCalendarEventActivity.createIntent(RuntimeEnvironment.getApplication(), "r_c1", 0xFF3F51B5)).setup().get();
        activity.titleLayout.firstNameLayout.getEditText().setText("Contract signing");
        tapValue(activity.findViewById(R.id.desc)).setText("Bring the contract");
        activity.findViewById(R.id.create_event).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        // Creating the hub is enough for it to set a result, which is handed back to the create
        // screen as its activity result.
        ActivityController<SignInHubActivity> hub = Robolectric.buildActivity(SignInHubActivity.class, consent.intent).create();
        ShadowActivity hubShadow = shadowOf(hub.get());
        shadowOf(activity).receiveResult(consent.intent, hubShadow.getResultCode(), hubShadow.getResultIntent());
        // With that result the calendar scopes count as granted, and the screen goes on with the
        // save and finishes.
        assertTrue(GoogleScopes.hasPermissions(activity, GoogleSignInProvider.CALENDAR_SCOPES));
        waitFor(activity::isFinishing);
        Event event = serverEvents("r_c1").stream().filter(e -> "Contract signing".equals(e.getTitle())).findFirst().get();
        assertEquals(EventType.CALENDAR_EVENT, event.getType());
        // The event ends 3600000 ms, one hour, after it starts.
        assertEquals(3600000, event.getEndTime() - event.getTime());
        assertEquals("Bring the contract", event.getText());
    }
}
