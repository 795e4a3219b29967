package app.repository;

import static app.repository.TimelineJobsTest.serverEvent;
import static app.repository.TimelineJobsTest.serverEvents;
import static app.repository.TimelineJobsTest.tap;
import static app.repository.TimelineJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Event;
import com.ralronex.mobile.domain.entity.EventType;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.view.activity.ConversationActivity;
import com.ralronex.mobile.view.activity.edit.EditCalendarEventActivity;
import com.ralronex.mobile.view.activity.edit.EditCommentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import app.detail.TimeLineCallback;
import app.menu.MenuSheetFragment;
import app.ui2.EventsViewModel;
import app.ui2.TimeLineFragment;
import navigation.FiltersNavigator;

/**
 * The timeline's screens that wait for FileOpener's cycle (the record screen) to compile: the
 * list itself, editing and deleting a comment, a conversation. Kept out of test compile until then.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimelineScreensTest {

    /** Stands in for the record screen, which holds the timeline tab and its filters drawer. */
    public static class TimelineHost extends AppCompatActivity implements TimeLineCallback, FiltersNavigator {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(R.id.navigation_filters);
            setContentView(content);
        }

        @Override
        public void setFilters(Fragment filters) {
        }

        @Override
        public void showFilters() {
        }

        @Override
        public void closeFilters() {
        }
    }

    @Before
    public void setUp() throws Exception {
        new TimelineJobsTest().setUp();
    }

    static int position(RecyclerView list, String eventId) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            Object data = ((TimeLineFragment.TimeLineAdapter) list.getAdapter()).getItem(i).data;
            if (data instanceof Event && eventId.equals(((Event) data).getId())) return i;
        }
        return -1;
    }

    @Test
    public void timelineListsTheEventsAndOpensTheirEditors() throws Exception {
        Record record = NetworkJobsTest.io(() -> RepositoryProvider.getFolder().getRecord("w1", "f_contacts", "r_c1"));
        TimelineHost host = Robolectric.buildActivity(TimelineHost.class).setup().get();
        TimeLineFragment timeline = TimeLineFragment.newInstance(record);
        host.getSupportFragmentManager().beginTransaction().add(R.id.navigation_filters, timeline).commitNow();
        RecyclerView list = timeline.recyclerView;
        waitFor(() -> position(list, "e8") >= 0 && position(list, "e1") >= 0);
        assertEquals(ItemViewType.PINNED_TYPE, ((TimeLineFragment.TimeLineAdapter) list.getAdapter()).getItem(0).viewType);

        tap(list, position(list, "e3"), 0);
        assertEquals(EditCommentActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        tap(list, position(list, "e5"), 0);
        assertEquals(EditCalendarEventActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        tap(list, position(list, "e6"), 0);
        assertEquals(ConversationActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commentIsEditedAndDeleted() throws Exception {
        new EventsViewModel().updateEventUsers("r_c1", "Send the draft", Collections.emptyList());
        waitFor(() -> serverEvent("r_c1", "Send the draft") != null);
        EditCommentActivity activity = Robolectric.buildActivity(EditCommentActivity.class,
                EditCommentActivity.createIntent(RuntimeEnvironment.getApplication(), serverEvent("r_c1", "Send the draft"), 0xFF3F51B5)).setup().get();
        activity.findViewById(R.id.edit_preview).performClick();
        ((EditText) activity.findViewById(R.id.edit_text)).setText("Send the signed draft");
        activity.findViewById(R.id.save).performClick();
        waitFor(() -> serverEvent("r_c1", "Send the signed draft") != null);

        shadowOf(activity).clickMenuItem(R.id.overflow);
        ShadowLooper.idleMainLooper();
        MenuSheetFragment sheet = (MenuSheetFragment) activity.getSupportFragmentManager().findFragmentByTag(MenuSheetFragment.class.getName());
        tap(sheet.itemList, sheet.items.size() - 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        waitFor(() -> serverEvent("r_c1", "Send the signed draft") == null);
    }

    @Test
    public void conversationShowsItsMessages() throws Exception {
        Event email = serverEvents("r_c1").stream().filter(e -> e.getType() == EventType.EMAIL).findFirst().get();
        Intent intent = ConversationActivity.createIntent(RuntimeEnvironment.getApplication(), email);
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);
    }
}
