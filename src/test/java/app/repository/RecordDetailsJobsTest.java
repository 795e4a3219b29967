/*
 * Robolectric tests that drive RecordDetailsActivity through its own views (taps dispatched
 * through the window, dialogs, the value picker, the required-fields screen and menu sheets) and
 * then poll the server through NetworkJobsTest until the edited value shows there. Before each
 * test, setUp binds the server and logs in to workspace w1. Tests that change data first make a
 * contact of their own with newContact, which stores the id in created for deleteCreated to visit
 * afterwards. The helpers build on one another: open starts the screen, allFields reveals empty
 * rows, row finds a column's position, and pick and pickAndSave drive the picker, each waiting
 * until the list is laid out before tapping.
 */
package app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.data.local.DBManager;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.view.activity.PreviewAvatarActivity;
import com.ralronex.mobile.view.activity.RecordDetailsActivity;
import com.ralronex.mobile.view.components.BaseListBottomSheet;
import com.ralronex.mobile.view.components.fields.TextFieldView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.interactor.RecordInteractor;
import app.search.ModalFragment;
import app.ui2.FillRequiredFieldsFragment;
import app.ui2.RecordDetailsFragment;
import app.util.AppPrefs;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** A record's details as RecordDetailsActivity runs them, against the stand-in server; the tests change contacts of their own. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w400dp-h2000dp", instrumentedPackages = "sandbox.recorddetails")
public class RecordDetailsJobsTest {

    @Before
    public void setUp() throws Exception {
        // The server is bound before the login, and every later folder or record read names
        // workspace w1.
        NetworkJobsTest.bindServer();
        NetworkJobsTest.loginToW1();
        // The one-time hint over the all-fields switch has been seen, and the switch is off.
        AppPrefs.setAllFieldsHint(true);
        AppPrefs.setFlag("f_contacts", false);
        // Clears any scheduler handlers that deleteCreated or another test installed, so the
        // screen runs on its normal schedulers during the test.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * JUnit makes a new instance for each test, so this list starts empty each time and holds only
     * the ids that newContact made in that test.
     */
    final List<String> created = new ArrayList<>();

    @After
    public void deleteCreated() throws Exception {
        // Trampoline runs io and main-thread work inline on the calling thread, so the cleanup
        // calls below finish before the next test starts.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        for (String id : created) {
            // A record that is already gone reads as null, for example after the delete test, and
            // is skipped.
            if (record(id) != null) {
                NetworkJobsTest.io(() -> records().isRecordChecked("f_contacts", id).blockingFirst());
            }
        }
    }

    /**
     * Builds a new interactor on each call, wired to the repositories RepositoryProvider holds at
     * that moment.
     */
    static RecordInteractor records() {
        return new RecordInteractor(RepositoryProvider.getWorkSpace(), RepositoryProvider.getFolder(),
                RepositoryProvider.getSession(), RepositoryProvider.getUser());
    }

    /** A new contact with a job title on the server, so that the changes leave the seed's contacts as they are. */
    String newContact(String first, String last) throws Exception {
        Record draft = new Record();
        // The draft's folder is fetched from the server, so the new record goes into the contacts
        // folder of w1.
        draft.setFolder(NetworkJobsTest.io(() -> RepositoryProvider.getFolder().getFolder("w1", "f_contacts")));
        draft.setName(first + " " + last);
        // The ArrayList gives the record a list it can change, because List.of on its own is
        // unmodifiable.
        draft.setColumns(new ArrayList<>(List.of(NetworkJobsTest.column("c_first").setValue(first),
                NetworkJobsTest.column("c_last").setValue(last), NetworkJobsTest.column("c_title").setValue("Clerk"))));
        // The id is read from the server's answer and not from the draft.
        String id = NetworkJobsTest.io(() -> records().updateRecordAsync(draft, null).blockingGet()).getId();
        // The id is stored before returning, so cleanup still covers the contact if the test fails
        // later.
        created.add(id);
        return id;
    }

    static Record record(String id) throws Exception {
        // Gives null when the record is absent, which deleteCreated and the delete test both rely
        // on.
        return NetworkJobsTest.io(() -> RepositoryProvider.getFolder().getRecord("w1", "f_contacts", id));
    }

    /** Opens a record the way a tap on its row in a folder does (RecordMenuListener). */
    static RecordDetailsActivity open(String id) throws Exception {
        // setup() runs the activity through create, start and resume, so its views exist on
        // return; "folder" is passed as createIntent's last argument.
        return Robolectric.buildActivity(RecordDetailsActivity.class,
                RecordDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), record(id), "folder")).setup().get();
    }

    /**
     * Walks depth first and collects the text of every shown TextView, so a hidden view adds
     * nothing; it returns out so callers can pass a fresh list inline.
     */
    static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        // The instanceof check in the loop condition lets a leaf view end the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** Whether the row at a position is bound and the list is laid out, so that a tap lands on it. */
    static boolean laidOut(RecyclerView list, int position) {
        // All three checks are needed: a pending layout or adapter update means positions can
        // still move, and a null holder means the row is not bound, so a tap would miss.
        return !list.isLayoutRequested() && !list.hasPendingAdapterUpdates() && list.findViewHolderForAdapterPosition(position) != null;
    }

    /** Turns on "All fields" (the switch in the list's first row), so that empty fields show too. */
    static RecyclerView allFields(RecordDetailsActivity activity) throws Exception {
        RecyclerView fields = activity.findViewById(R.id.fields);
        TimelineJobsTest.waitFor(() -> laidOut(fields, 0));
        // The count is taken before the tap, and the wait expects it to grow once empty fields are
        // added; this relies on the switch being off, as setUp leaves it.
        int shown = fields.getAdapter().getItemCount();
        TimelineJobsTest.tap(fields, 0, 0);
        TimelineJobsTest.waitFor(() -> fields.getAdapter().getItemCount() > shown && laidOut(fields, 0));
        return fields;
    }

    /** The list position of a column's row, once the details have loaded and the row is laid out. */
    static int row(RecyclerView list, String columnId) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable.
        int[] at = {-1};
        TimelineJobsTest.waitFor(() -> {
            List<Object> items = ((RecordDetailsFragment.FieldsAdapter) list.getAdapter()).getItems();
            for (int i = 0; i < items.size(); i++) {
                // Items that are not Column are skipped; if an id matched twice, the last position
                // would win.
                if (items.get(i) instanceof Column && columnId.equals(((Column) items.get(i)).getId())) at[0] = i;
            }
            // at[0] stays -1 until the column appears, so the wait also covers details that are
            // still loading.
            return at[0] >= 0 && laidOut(list, at[0]);
        });
        return at[0];
    }

    /** A finger's tap on a view, dispatched through its window. */
    static void tapOn(View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // Aims at the view's centre; for example, a 100 by 40 view at window position (20, 300) is
        // tapped at (70, 320).
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sending the events through the root view routes them as a real touch would, to whatever
        // sits on top at that point. The UP comes 50 ms after the DOWN, well under the long-press
        // timeout, so it counts as a click.
        target.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        target.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click handling that the UP event posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    /** Picks an item in the open value picker (a drop-down's preset, or a selector's row and Done); the required-fields screen follows. */
    static FillRequiredFieldsFragment pick(FragmentActivity activity, int preset) throws Exception {
        // The picker is found by a tag equal to its class name.
        ModalFragment picker = (ModalFragment) activity.getSupportFragmentManager().findFragmentByTag(ModalFragment.class.getName());
        TimelineJobsTest.waitFor(() -> laidOut(picker.itemList, preset));
        TimelineJobsTest.tap(picker.itemList, preset, 0);
        // A selector with selectorView set applies its choice only on Done, while a drop-down
        // applies it on the tap alone.
        if (picker.selectorView != null) picker.toolbar.getMenu().performIdentifierAction(R.id.done, 0);
        FillRequiredFieldsFragment[] fill = {null};
        // The required-fields fragment is added after the pick, so the wait polls for it and keeps
        // the match in fill[0].
        TimelineJobsTest.waitFor(() -> (fill[0] = (FillRequiredFieldsFragment) activity.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof FillRequiredFieldsFragment).findFirst().orElse(null)) != null);
        return fill[0];
    }

    /** Opens a column's value picker, picks an item and saves it with nothing required left empty; the server then holds the value. */
    static void pickAndSave(FragmentActivity activity, RecyclerView fields, String id, String columnId, int item, Object value) throws Exception {
        TimelineJobsTest.tap(fields, row(fields, columnId), 0);
        tapOn(pick(activity, item).getView().findViewById(R.id.update_record));
        // The value is compared with equals, so its type must match what serverValue returns: a
        // String for a user, a List of ids for linked records.
        TimelineJobsTest.waitFor(() -> value.equals(NetworkJobsTest.serverValue(id, columnId)));
    }

    static void tapMenu(FragmentActivity activity, int position) throws Exception {
        // Idling first lets the sheet opened by the preceding click be added; before that, the
        // lookup by tag would find nothing.
        ShadowLooper.idleMainLooper();
        RecyclerView items = menuItems(activity);
        TimelineJobsTest.waitFor(() -> laidOut(items, position));
        TimelineJobsTest.tap(items, position, 0);
    }

    /** The rows of the menu sheet that is open on the screen. */
    static RecyclerView menuItems(FragmentActivity activity) {
        return ((BaseListBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("app.menu.MenuSheetFragment")).itemList;
    }

    @Test
    public void openedRecordShowsItsFields() throws Exception {
        RecordDetailsActivity activity = open("r_c1");
        RecyclerView fields = activity.findViewById(R.id.fields);
        // The fields load asynchronously, so the test waits for their texts; the folder's name is
        // read from the collapsing header.
        TimelineJobsTest.waitFor(() -> texts(fields, new ArrayList<>()).containsAll(List.of("Job title", "CTO", "https://initech.example")));
        assertTrue(texts(activity.findViewById(R.id.collapsing_layout), new ArrayList<>()).contains("Contacts"));
    }

    @Test
    public void editedTextAndDropDownReachTheServer() throws Exception {
        String id = newContact("Jack", "Jones");
        RecordDetailsActivity activity = open(id);
        RecyclerView fields = allFields(activity);
        TimelineJobsTest.tap(fields, row(fields, "c_title"), 0);
        // The holder is looked up after the tap, once the row has switched into editing.
        TextFieldView titleView = (TextFieldView) fields.findViewHolderForAdapterPosition(row(fields, "c_title")).itemView;
        assertTrue(titleView.isEditing());
        titleView.editLayout.editView.setText("Buyer");
        titleView.editLayout.saveButton.performClick();
        TimelineJobsTest.waitFor(() -> "Buyer".equals(NetworkJobsTest.serverValue(id, "c_title")));

        // Item 2 of the status drop-down is the value the server should then hold.
        pickAndSave(activity, fields, id, "c_status", 2, "Partner");
    }

    @Test
    public void pickedUserAndLinkedRecordReachTheServer() throws Exception {
        String id = newContact("Nora", "North");
        RecordDetailsActivity activity = open(id);
        RecyclerView fields = allFields(activity);
        pickAndSave(activity, fields, id, "c_owner", 1, "bob@example.com");

        pickAndSave(activity, fields, id, "c_projects", 0, List.of("r_p1"));
    }

    @Test
    public void dateAndCheckboxEditsReachTheServerAndALongPressCopiesAField() throws Exception {
        String id = newContact("Owen", "Oak");
        RecordDetailsActivity activity = open(id);
        RecyclerView fields = allFields(activity);
        TimelineJobsTest.tap(fields, row(fields, "c_met"), 0);
        // The tap on a date row opens a DatePickerDialog, taken as the latest dialog.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero based, so MARCH stands for the third month.
        date.updateDate(2024, Calendar.MARCH, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TimelineJobsTest.waitFor(() -> NetworkJobsTest.serverValue(id, "c_met") != null);
        // A date travels as its epoch milliseconds in a numeric string.
        assertEquals("2024-03-15", new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong((String) NetworkJobsTest.serverValue(id, "c_met")))));

        // The checkbox starts unset and becomes true after a single tap.
        TimelineJobsTest.tap(fields, row(fields, "c_vip"), 0);
        TimelineJobsTest.waitFor(() -> Boolean.TRUE.equals(NetworkJobsTest.serverValue(id, "c_vip")));

        // newContact set this row to "Clerk", which the long press should copy.
        View title = fields.findViewHolderForAdapterPosition(row(fields, "c_title")).itemView;
        int[] at = new int[2], origin = new int[2];
        title.getLocationInWindow(at);
        fields.getLocationInWindow(origin);
        long now = SystemClock.uptimeMillis();
        // Coordinates are made relative to the list, because the event goes to the list directly;
        // the +10 puts the touch just inside the row's top-left corner.
        fields.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] - origin[0] + 10, at[1] - origin[1] + 10, 0));
        // Only a DOWN is sent and the clock moves one second, past the long-press timeout, so the
        // long press fires and no click follows.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Clerk", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void requiredFieldLeftEmptyIsFilledBeforeTheValueIsSaved() throws Exception {
        String id = newContact("Kim", "King");
        RecordDetailsActivity activity = open(id);
        RecyclerView fields = allFields(activity);
        // Status item 1 needs a required field that is still empty, so the picker leads to a fill
        // screen listing exactly one field.
        TimelineJobsTest.tap(fields, row(fields, "c_status"), 0);
        FillRequiredFieldsFragment fill = pick(activity, 1);
        RecyclerView required = fill.getView().findViewById(R.id.fields);
        TimelineJobsTest.waitFor(() -> required.getAdapter().getItemCount() == 1 && laidOut(required, 0));
        TimelineJobsTest.tap(required, 0, 0);
        ((TextFieldView) required.findViewHolderForAdapterPosition(0).itemView).editLayout.editView.setText("5000");
        tapOn(fill.getView().findViewById(R.id.update_record));
        TimelineJobsTest.waitFor(() -> "Customer".equals(NetworkJobsTest.serverValue(id, "c_status")));
        assertEquals(5000.0, NetworkJobsTest.serverValue(id, "c_value"));
    }

    @Test
    public void recordIsRenamedAndDeleted() throws Exception {
        String id = newContact("Liam", "Lee");
        RecordDetailsActivity activity = open(id);
        // enterEditMode shows the name editor; the saved first name rebuilds the full name, so
        // "Liam Lee" becomes "Lena Lee".
        activity.collapsingToolbar.enterEditMode();
        activity.collapsingToolbar.recordNameLayout.firstNameLayout.getEditText().setText("Lena");
        activity.collapsingToolbar.recordNameLayout.saveButton.performClick();
        TimelineJobsTest.waitFor(() -> "Lena".equals(NetworkJobsTest.serverValue(id, "c_first")));
        assertEquals("Lena Lee", record(id).getName());

        // The overflow item opens a menu sheet, whose first row deletes and asks for confirmation.
        shadowOf(activity).clickMenuItem(R.id.overflow);
        tapMenu(activity, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The activity finishes as soon as the deletion is confirmed, before the server has
        // deleted the record.
        assertTrue(activity.isFinishing());
        // The local row goes once the server has deleted the record; a read through the app before
        // then would write the record back into the database.
        TimelineJobsTest.waitFor(() -> NetworkJobsTest.io(() -> DBManager.getInstance().getDataBase().folderDao().getFullRecord("w1", "f_contacts", id)) == null);
        // This read runs only after the wait above, so it cannot write the record back into the
        // database.
        assertNull(record(id));
    }

    @Test
    public void avatarIsSetFromAnImageFileAndRemoved() throws Exception {
        // The read permission lets the screen open the chosen image file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A small temporary file is enough for the upload path in this test.
        File image = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        String id = newContact("Mia", "Moss");
        RecordDetailsActivity activity = open(id);
        activity.findViewById(R.id.record_image).performClick();
        // The avatar sheet's second row opens a content picker; receiveResult then hands back the
        // file's Uri as if a user had chosen it.
        tapMenu(activity, 1);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        TimelineJobsTest.waitFor(() -> record(id).getImageUrl() != null);

        // The preview screen is opened for the record as it is now, with its image set.
        PreviewAvatarActivity preview = Robolectric.buildActivity(PreviewAvatarActivity.class,
                PreviewAvatarActivity.createIntent(activity, record(id))).setup().get();
        preview.findViewById(R.id.record_image).performClick();
        // The third row removes the image; the wait reads the record fresh from the server until
        // the image URL is gone.
        tapMenu(preview, 2);
        TimelineJobsTest.waitFor(() -> NetworkJobsTest.io(() -> RepositoryProvider.getFolder()
                .loadRecord("w1", "f_contacts", id).blockingFirst()).getImageUrl() == null);
        preview.findViewById(R.id.record_image).performClick();
        ShadowLooper.idleMainLooper();
        // Take and choose only, without remove.
        assertEquals(2, menuItems(preview).getAdapter().getItemCount());

        // Choosing the same file again brings the image back, and the sheet returns to three rows.
        tapMenu(preview, 1);
        Intent again = shadowOf(preview).getNextStartedActivityForResult().intent;
        shadowOf(preview).receiveResult(again, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        TimelineJobsTest.waitFor(() -> record(id).getImageUrl() != null);
        preview.findViewById(R.id.record_image).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, menuItems(preview).getAdapter().getItemCount());
    }

    @Test
    public void aLargeAvatarReachesTheServerWhole() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // 16 MB and one byte: 128 whole chunks of 128 KB and a last chunk of one byte.
        byte[] bytes = new byte[(1 << 24) + 1];
        // The file keeps the same header as the small test image, and its last byte is non-zero,
        // so a lost or zeroed final chunk shows in the check below.
        System.arraycopy(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, 0, bytes, 0, 4);
        bytes[bytes.length - 1] = 7;
        File image = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(bytes);
        }
        String id = newContact("Lea", "Large");
        RecordDetailsActivity activity = open(id);
        activity.findViewById(R.id.record_image).performClick();
        tapMenu(activity, 1);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        TimelineJobsTest.waitFor(() -> record(id).getImageUrl() != null);

        String url = record(id).getImageUrl();
        // The stored image is downloaded through NetworkJobsTest.io, which keeps the network read
        // off the main thread.
        byte[] stored = NetworkJobsTest.io(() -> {
            try (java.io.InputStream in = new java.net.URL(url).openStream()) {
                return in.readAllBytes();
            }
        });
        // The same length and the same last byte mean the one-byte tail chunk arrived.
        assertEquals(bytes.length, stored.length);
        assertEquals(7, stored[stored.length - 1]);
    }

    @Test
    public void requiredFieldsScreenKeepsThePickedValueWhenTheActivityIsRecreated() throws Exception {
        String id = newContact("Rita", "Reed");
        // The controller is kept because recreate() needs it later.
        ActivityController<RecordDetailsActivity> controller = Robolectric.buildActivity(RecordDetailsActivity.class,
                RecordDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), record(id), "folder")).setup();
        RecyclerView fields = allFields(controller.get());
        TimelineJobsTest.tap(fields, row(fields, "c_status"), 0);
        // Item 2 is picked, which opens the required-fields screen; the test leaves that screen
        // open across the recreation.
        pick(controller.get(), 2);
        // recreate() destroys the activity and builds a new one from saved state, so the fill
        // fragment must be restored by the fragment manager.
        RecordDetailsActivity activity = controller.recreate().get();
        FillRequiredFieldsFragment fill = (FillRequiredFieldsFragment) activity.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof FillRequiredFieldsFragment).findFirst().get();
        // Saving on the restored screen must still send the value picked before the recreation.
        tapOn(fill.getView().findViewById(R.id.update_record));
        TimelineJobsTest.waitFor(() -> "Partner".equals(NetworkJobsTest.serverValue(id, "c_status")));
    }
}
