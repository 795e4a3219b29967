/*
 * Drives the record screen's Timeline tab, the comment editor and the conversation screen for
 * record r_c1. It checks the rows, the screens each tap opens and what the server then returns. It
 * shares TimelineJobsTest's sandbox, calls its setUp and uses its waitFor, tap and serverEvents
 * helpers. Rows are found by event id through position, since the list mixes events with pinned,
 * header and filter rows. The filters test and the pinning test put the filters and the pin back
 * at their end.
 */
package app.repository;

import static app.repository.TimelineJobsTest.serverEvent;
import static app.repository.TimelineJobsTest.serverEvents;
import static app.repository.TimelineJobsTest.tap;
import static app.repository.TimelineJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Event;
import com.ralronex.mobile.domain.entity.EventFilters;
import com.ralronex.mobile.domain.entity.EventType;
import com.ralronex.mobile.domain.entity.File;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.view.activity.ConversationActivity;
import com.ralronex.mobile.view.activity.RecordDetailsActivity;
import com.ralronex.mobile.view.activity.create.CreateCalendarEventActivity;
import com.ralronex.mobile.view.activity.edit.EditCalendarEventActivity;
import com.ralronex.mobile.view.activity.edit.EditCommentActivity;
import com.ralronex.mobile.view.components.chips.RecordChip;
import com.ralronex.mobile.view.components.mentions.MentionSpan;
import com.ralronex.mobile.view.fragment.filters.EventFiltersFragment;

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
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.filters.EventTypeFilterFragment;
import app.ui.items.EventCardView;
import app.menu.MenuSheetFragment;
import app.ui2.EventsViewModel;
import app.ui2.TimeLineFragment;

/** The timeline's screens: the record screen's Timeline tab, editing and deleting a comment, a conversation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w400dp-h2000dp", instrumentedPackages = "sandbox.timeline")
public class TimelineScreensTest {

    @Before
    public void setUp() throws Exception {
        // Binds the server and database and logs in exactly as TimelineJobsTest does.
        new TimelineJobsTest().setUp();
    }

    /**
     * Scans the adapter for the event with that id; it returns -1 while the event is not loaded,
     * which the waits use.
     */
    static int position(RecyclerView list, String eventId) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            Object data = ((TimeLineFragment.TimeLineAdapter) list.getAdapter()).getItem(i).data;
            if (data instanceof Event && eventId.equals(((Event) data).getId())) return i;
        }
        return -1;
    }

    /** The record screen (opened as a tap on a folder's row opens it) with its Timeline tab chosen. */
    static TimeLineFragment timelineTab(RecordDetailsActivity activity) throws Exception {
        // Index 2 is the Timeline tab, as its label confirms.
        activity.tabLayout.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        assertEquals("Timeline", String.valueOf(activity.tabLayout.getTabAt(2).getText()));
        return (TimeLineFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TimeLineFragment).findFirst().get();
    }

    /** Runs the window's animations, drawing it as the screen would (the drawer slides in as it is drawn), until its drawer is open. */
    static void slideIn(RecordDetailsActivity activity) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Up to 10 rounds, each running 300 ms of looper time and drawing once; it stops as soon
        // as the end drawer is open.
        for (int i = 0; i < 10 && !activity.drawerLayout.isDrawerOpen(GravityCompat.END); i++) {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /**
     * The kinds of event among the list's rows; rows holding other data are skipped.
     */
    static Set<EventType> shownTypes(RecyclerView list) {
        Set<EventType> types = EnumSet.noneOf(EventType.class);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            Object data = ((TimeLineFragment.TimeLineAdapter) list.getAdapter()).getItem(i).data;
            if (data instanceof Event) types.add(((Event) data).getType());
        }
        return types;
    }

    @Test
    public void timelineTabShowsTheEventsOfEachKindOpensThemAndAddsOne() throws Exception {
        RecordDetailsActivity activity = RecordDetailsJobsTest.open("r_c1");
        TimeLineFragment timeline = timelineTab(activity);
        RecyclerView list = timeline.recyclerView;
        // Once e8 and e1 are both present, the record's events have loaded.
        waitFor(() -> position(list, "e8") >= 0 && position(list, "e1") >= 0 && RecordDetailsJobsTest.laidOut(list, 0));
        assertTrue(shownTypes(list).containsAll(EnumSet.of(EventType.COMMENT, EventType.CALL_LOG, EventType.CALENDAR_EVENT,
                EventType.EMAIL, EventType.CAMPAIGN_EMAIL, EventType.G_DRIVE, EventType.RECORD_UPDATED, EventType.RECORD_CREATED)));
        TimeLineFragment.TimeLineAdapter adapter = (TimeLineFragment.TimeLineAdapter) list.getAdapter();
        // The list starts with the pinned row, then event e3, then a header.
        assertEquals(ItemViewType.PINNED_TYPE, adapter.getItem(0).viewType);
        assertEquals(1, position(list, "e3"));
        assertEquals(ItemViewType.HEADER_TYPE, adapter.getItem(2).viewType);

        // Each tap on an event row opens a screen for it: a comment editor, a calendar event
        // editor, then a conversation.
        tap(list, position(list, "e3"), 0);
        assertEquals(EditCommentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(list, position(list, "e5"), 0);
        assertEquals(EditCalendarEventActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(list, position(list, "e6"), 0);
        assertEquals(ConversationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The add button opens a three-item sheet whose third item starts the calendar event
        // creator.
        timeline.getView().findViewById(R.id.create_message).performClick();
        ShadowLooper.idleMainLooper();
        MenuSheetFragment add = (MenuSheetFragment) timeline.getChildFragmentManager().findFragmentByTag(MenuSheetFragment.class.getName());
        waitFor(() -> add.items.size() == 3 && RecordDetailsJobsTest.laidOut(add.itemList, 2));
        tap(add.itemList, 2, 0);
        assertEquals(CreateCalendarEventActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timelineIsFilteredToCommentsOnly() throws Exception {
        RecordDetailsActivity activity = RecordDetailsJobsTest.open("r_c1");
        TimeLineFragment timeline = timelineTab(activity);
        RecyclerView list = timeline.recyclerView;
        waitFor(() -> position(list, "e1") >= 0 && RecordDetailsJobsTest.laidOut(list, 0));
        // The filters button is on row 0; it opens the filters fragment in the end drawer.
        tap(list, 0, R.id.filters);
        EventFiltersFragment filters = timeline.filtersFragment;
        assertSame(filters, activity.getSupportFragmentManager().findFragmentById(R.id.navigation_filters));
        slideIn(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.END));
        waitFor(() -> filters.typeFilterLayout.chipGroup.getChildCount() == 1);
        // The single type chip opens the type list in the same container, in place of the filters
        // fragment.
        filters.typeFilterLayout.chipGroup.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        EventTypeFilterFragment types = (EventTypeFilterFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_filters);
        // The type list has 8 entries and starts with entry 4 selected.
        waitFor(() -> types.adapter.getItemCount() == 8 && types.adapter.isSelected(4));
        tap(types.recyclerView, 0, 0);
        tap(types.recyclerView, types.adapter.getItems().indexOf(EventType.COMMENT), 0);
        types.applyButton.performClick();
        try {
            // After applying, only comments remain in the list and the single chip names them.
            waitFor(() -> shownTypes(list).equals(EnumSet.of(EventType.COMMENT)) && position(list, "e3") >= 0);
            waitFor(() -> filters.typeFilterLayout.chipGroup.getChildCount() == 1
                    && "Comments".equals(String.valueOf(((RecordChip) filters.typeFilterLayout.chipGroup.getChildAt(0)).text)));
        } finally {
            // Filters are kept by the local event repository, which later tests also read, so they
            // are reset even on failure.
            RepositoryProvider.getLocalEvent().setEventFilters(new EventFilters());
            waitFor(() -> NetworkJobsTest.io(() -> RepositoryProvider.getLocalEvent().getEventFilters().getSelectedTypes() == null));
        }
    }

    /** The event as the list now shows it. */
    static Event shown(RecyclerView list, String eventId) {
        // Reads the event from the row the list now holds, which can differ from the server's copy
        // until the list reloads.
        return (Event) ((TimeLineFragment.TimeLineAdapter) list.getAdapter()).getItem(position(list, eventId)).data;
    }

    /**
     * A file linked to any event of r_c1 as the server now has it, or null when no event has it.
     */
    static File serverFile(String fileId) throws Exception {
        return serverEvents("r_c1").stream().filter(e -> e.getFiles() != null).flatMap(e -> e.getFiles().stream())
                .filter(f -> fileId.equals(f.getId())).findFirst().orElse(null);
    }

    /** Taps a row's menu button and then an item of the menu it opens. */
    static void menu(TimeLineFragment timeline, String eventId, int buttonId, int item) throws Exception {
        RecyclerView list = timeline.recyclerView;
        waitFor(() -> position(list, eventId) >= 0 && RecordDetailsJobsTest.laidOut(list, position(list, eventId)));
        // Kept to tell the new sheet from one that an earlier tap left added.
        Fragment previous = timeline.getChildFragmentManager().findFragmentByTag(MenuSheetFragment.class.getName());
        tap(list, position(list, eventId), buttonId);
        // The sheet this tap opened, not the one the last tap dismissed (it may still be added).
        MenuSheetFragment[] sheet = new MenuSheetFragment[1];
        // The array lets the lambda hand out the sheet it found, which a plain local variable
        // could not.
        waitFor(() -> (sheet[0] = (MenuSheetFragment) timeline.getChildFragmentManager().findFragmentByTag(MenuSheetFragment.class.getName())) != previous
                && sheet[0] != null && RecordDetailsJobsTest.laidOut(sheet[0].itemList, item));
        tap(sheet[0].itemList, item, 0);
    }

    @Test
    public void eventAndFileMenusPinOpenAndUnlink() throws Exception {
        RecordDetailsActivity activity = RecordDetailsJobsTest.open("r_c1");
        TimeLineFragment timeline = timelineTab(activity);
        RecyclerView list = timeline.recyclerView;
        // The first item of e4's more menu pins it, on the server and in the list.
        menu(timeline, "e4", R.id.more, 0);
        waitFor(() -> serverEvent("r_c1", "renewal terms").isPinned());
        waitFor(() -> shown(list, "e4").isPinned());

        // The file menu's first item pins file d1 of event e8.
        menu(timeline, "e8", R.id.file_more, 0);
        waitFor(() -> serverFile("d1").isPinned());
        waitFor(() -> shown(list, "e8").getFiles().get(0).isPinned());
        // The second item of e5's menu opens its calendar link.
        menu(timeline, "e5", R.id.more, 1);
        assertEquals("https://calendar.example/event/e5", shadowOf(activity).getNextStartedActivity().getDataString());
        // The file's view button opens an address ending in the file's id.
        tap(list, position(list, "e8"), R.id.file_view);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/files/d1"));
        // The second file item, once confirmed, unlinks d1 and leaves only d2 on the event.
        menu(timeline, "e8", R.id.file_more, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shown(list, "e8").getFiles().size() == 1);
        waitFor(() -> serverFile("d1") == null && serverFile("d2") != null);
        // Unpinned again, so that the timeline's pinned section is the seed's.
        new EventsViewModel().setEventFlag(serverEvent("r_c1", "renewal terms"), false);
        waitFor(() -> !serverEvent("r_c1", "renewal terms").isPinned());
    }

    @Test
    public void commentIsEditedAndDeleted() throws Exception {
        // Posts a comment with no mentioned users, so the test has one of its own to edit and
        // delete.
        new EventsViewModel().updateEventUsers("r_c1", "Send the draft", Collections.emptyList());
        waitFor(() -> serverEvent("r_c1", "Send the draft") != null);
        EditCommentActivity activity = Robolectric.buildActivity(EditCommentActivity.class,
                EditCommentActivity.createIntent(RuntimeEnvironment.getApplication(), serverEvent("r_c1", "Send the draft"), 0xFF3F51B5)).setup().get();
        // Tapping the preview opens the text editor.
        RecordDetailsJobsTest.tapOn(activity.findViewById(R.id.edit_preview));
        ((EditText) activity.findViewById(R.id.edit_text)).setText("Send the signed draft");
        activity.findViewById(R.id.save).performClick();
        waitFor(() -> serverEvent("r_c1", "Send the signed draft") != null);

        shadowOf(activity).clickMenuItem(R.id.overflow);
        ShadowLooper.idleMainLooper();
        MenuSheetFragment sheet = (MenuSheetFragment) activity.getSupportFragmentManager().findFragmentByTag(MenuSheetFragment.class.getName());
        // The last item of the sheet, once confirmed, deletes the comment.
        tap(sheet.itemList, sheet.items.size() - 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        waitFor(() -> serverEvent("r_c1", "Send the signed draft") == null);
    }

    @Test
    public void commentWithALinkIsEditedWithOneLink() throws Exception {
        new EventsViewModel().updateEventUsers("r_c1", "Agenda on example.com", Collections.emptyList());
        waitFor(() -> serverEvent("r_c1", "Agenda on example.com") != null);
        EditCommentActivity activity = Robolectric.buildActivity(EditCommentActivity.class,
                EditCommentActivity.createIntent(RuntimeEnvironment.getApplication(), serverEvent("r_c1", "Agenda on example.com"), 0xFF3F51B5)).setup().get();
        // Before editing, the preview shows the link as plain text.
        waitFor(() -> ((TextView) activity.findViewById(R.id.edit_preview)).getText().toString().equals("Agenda on example.com"));
        RecordDetailsJobsTest.tapOn(activity.findViewById(R.id.edit_preview));
        ((EditText) activity.findViewById(R.id.edit_text)).append(" today");
        activity.findViewById(R.id.save).performClick();
        waitFor(() -> serverEvent("r_c1", "today") != null);
        // The saved text keeps a single anchor for the link, with the appended word after it.
        assertEquals("Agenda on <a href=\"example.com\">example.com</a> today", serverEvent("r_c1", "today").getText());
    }

    @Test
    public void aMentionEndingASentenceIsShownAsAMention() throws Exception {
        // A mention placed just before a full stop, with the mentioned user's address passed as
        // the event's user.
        new EventsViewModel().updateEventUsers("r_c1", "Ask <span nh-mention=\"@bob@example.com\">@bob@example.com</span>.", List.of("bob@example.com"));
        waitFor(() -> serverEvent("r_c1", "Ask <span") != null);
        Event comment = serverEvent("r_c1", "Ask <span");
        try {
            RecordDetailsActivity activity = RecordDetailsJobsTest.open("r_c1");
            RecyclerView list = timelineTab(activity).recyclerView;
            waitFor(() -> position(list, comment.getId()) >= 0 && RecordDetailsJobsTest.laidOut(list, position(list, comment.getId())));
            TextView body = ((EventCardView) list.findViewHolderForAdapterPosition(position(list, comment.getId())).itemView).bodyView;
            Spanned shown = (Spanned) body.getText();
            // Exactly one mention span, covering the address but not the stop after it.
            MentionSpan[] mentions = shown.getSpans(0, shown.length(), MentionSpan.class);
            assertEquals(1, mentions.length);
            assertEquals("@bob@example.com", shown.subSequence(shown.getSpanStart(mentions[0]), shown.getSpanEnd(mentions[0])).toString());
        } finally {
            // Removed whatever the result, so the comment does not stay on the record for later
            // tests.
            new EventsViewModel().removeEvent(comment);
            waitFor(() -> serverEvent("r_c1", "Ask <span") == null);
        }
    }

    @Test
    public void conversationShowsItsMessagesAndReplies() throws Exception {
        // The first email event of r_c1 is opened as a conversation.
        Event email = serverEvents("r_c1").stream().filter(e -> e.getType() == EventType.EMAIL).findFirst().get();
        Intent intent = ConversationActivity.createIntent(RuntimeEnvironment.getApplication(), email);
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        // The wait ends when the conversation list exists and shows two items.
        waitFor(() -> activity.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);

        // Replies go to the last message's sender, or to all its participants, through the mail app.
        activity.findViewById(R.id.reply).performClick();
        // The mail intent is read from the application's record of started activities.
        Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, reply.getAction());
        // A plain reply has exactly one recipient and keeps the thread's subject.
        assertEquals(List.of("carol@initech.example"), List.of(reply.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertEquals("Renewal quote", reply.getStringExtra(Intent.EXTRA_SUBJECT));
        activity.findViewById(R.id.reply_all).performClick();
        Intent replyAll = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Reply-all includes both participants among its recipients.
        assertTrue(List.of(replyAll.getStringArrayExtra(Intent.EXTRA_EMAIL)).containsAll(List.of("carol@initech.example", "bob@example.com")));
    }
}
