/*
 * Exercises CreateRecordActivity's form for the contacts folder of workspace w1 under Robolectric,
 * signed in against the local server. The static helpers find a column's row by scanning the
 * fields adapter for a Column with that id, read its value, type into text fields and expand the
 * form to all fields; DeviceContactsTest reuses them. Each test builds the intent from a folder
 * loaded through the repository and waits for the fields view model before touching any view. It
 * then checks the stored record, the toast and highlights, a dependent field's required flag, or
 * the prefilled values.
 */
package com.ralronex.mobile.view.activity.create;

import static com.ralronex.mobile.view.activity.ScreenTests.await;
import static com.ralronex.mobile.view.activity.ScreenTests.io;
import static com.ralronex.mobile.view.activity.ScreenTests.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.view.activity.ScreenTests;
import com.ralronex.mobile.view.components.fields.TextFieldView;
import com.ralronex.mobile.view.entity.FillValues;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import app.interactor.FolderViewController;
import app.interactor.RecordsPager;
import app.repository.RepositoryProvider;
import app.search.ModalFragment;
import app.util.AppPrefs;

/** Creating a record through CreateRecordActivity, signed in, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = ScreenTests.SANDBOX)
public class CreateRecordActivityTest {

    @Before
    public void setUp() throws Exception {
        ScreenTests.signIn();
        // The "all fields" switch is kept per folder; every test starts without it.
        AppPrefs.setFlag("f_contacts", false);
    }

    @After
    public void tearDown() {
        // Closes the screens a test opened, so later waits and lookups only see the next test's
        // activities.
        ScreenTests.closeScreens();
    }

    static CreateRecordActivity open(Intent intent) throws Exception {
        CreateRecordActivity activity = ScreenTests.launch(CreateRecordActivity.class, intent);
        // Tests read fieldsAdapter and fieldsList right after open, which is why it returns only
        // once fieldsViewModel is set.
        await(() -> activity.fieldsViewModel != null);
        return activity;
    }

    static Intent contactsForm() throws Exception {
        // createIntent takes the folder object itself, so the folder is loaded from the repository
        // first.
        Folder contacts = io(() -> RepositoryProvider.getFolder().getFolder("w1", "f_contacts"));
        return CreateRecordActivity.createIntent(RuntimeEnvironment.getApplication(), contacts);
    }

    /**
     * Adapter items mix Column entries with other rows, so only Column items are compared by id.
     * The result is -1 when the column is not listed, as for c_web before all fields are shown.
     */
    static int position(CreateRecordActivity activity, String columnId) {
        List<Object> items = activity.fieldsAdapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof Column && ((Column) items.get(i)).getId().equals(columnId)) return i;
        }
        return -1;
    }

    static View row(CreateRecordActivity activity, String columnId) {
        // findViewByPosition gives null when no view is laid out at that position, so the column
        // must be listed and on screen.
        return activity.fieldsList.getLayoutManager().findViewByPosition(position(activity, columnId));
    }

    static Object value(CreateRecordActivity activity, String columnId) {
        // Reads the value held by the adapter's Column, the form's own copy, rather than the text
        // shown in the view.
        return ((Column) activity.fieldsAdapter.getItem(position(activity, columnId))).getValue();
    }

    /** Taps a text field, types and taps outside it, which ends the editing. */
    static void type(CreateRecordActivity activity, String columnId, String text) {
        // The tap on the row starts editing, so the edit view inside the TextFieldView can take
        // the text.
        tap(activity.fieldsList, row(activity, columnId));
        ((TextFieldView) row(activity, columnId)).editLayout.editView.setText(text);
        // Only a down event is sent, to the activity rather than the list, at (1, 1) away from the
        // field. The create and value checks that follow rely on the edit having ended.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    static void showAllFields(CreateRecordActivity activity) throws Exception {
        // Tapping the first child row shows all fields; the wait ends once c_web appears at a
        // positive position.
        tap(activity.fieldsList, activity.fieldsList.getChildAt(0));
        await(() -> position(activity, "c_web") > 0);
    }

    @Test
    public void createsTheRecordWithItsNameAndFields() throws Exception {
        CreateRecordActivity activity = open(contactsForm());
        // c_title and c_web are typed below, and c_web is listed only after all fields are shown.
        showAllFields(activity);
        activity.nameLayout.firstNameLayout.getEditText().setText("Nina");
        activity.nameLayout.lastNameLayout.getEditText().setText("Novak");
        type(activity, "c_title", "Buyer");
        type(activity, "c_web", "nina.example");
        // Submitting finishes the activity and starts the next screen with the new record as its
        // record extra.
        activity.createButton.performClick();

        await(activity::isFinishing);
        // The new id is taken from that started intent, and the record is then read back from the
        // repository to check what was stored.
        String id = ((Record) shadowOf(activity).getNextStartedActivity().getParcelableExtra("record")).getId();
        Record created = io(() -> RepositoryProvider.getFolder().getRecord("w1", "f_contacts", id));
        assertEquals("Nina Novak", created.getName());
        assertEquals("Buyer", created.findColumn("c_title").getValue());
        assertEquals("nina.example", created.findColumn("c_web").getValue());
        // The folder's views are loaded through a FolderViewController built from the same
        // repositories the app uses.
        List<FolderView> views = io(() -> new FolderViewController(RepositoryProvider.getFolderSync(), RepositoryProvider.getFolder(),
                RepositoryProvider.getWorkSpace(), RepositoryProvider.getSession()).getFolderViews("w1", "f_contacts").blockingFirst());
        // The folder's default view id selects the view that lists all of its records.
        FolderView all = views.stream().filter(v -> v.getId().equals(FolderView.getDefaultId("f_contacts"))).findFirst().get();
        RecordsPager folderList = new RecordsPager("w1", all, null, true, RepositoryProvider.getFolderView(), RepositoryProvider.getFolder(), RepositoryProvider.getWorkSpace());
        // load runs before loadInitialPage, and the new record must then appear within the first
        // 50 records.
        io(() -> folderList.load().blockingFirst());
        assertTrue(io(() -> folderList.loadInitialPage(50)).stream().anyMatch(r -> r.getId().equals(id)));
    }

    @Test
    public void anEmptyRequiredFieldBlocksTheCreationAndIsHighlighted() throws Exception {
        CreateRecordActivity activity = open(contactsForm());
        activity.nameLayout.firstNameLayout.getEditText().setText("Otto");
        activity.createButton.performClick();
        // Idling the main looper runs the posted validation, so the toast and highlights exist
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Fill in the required fields", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // requiredHighlights holds adapter positions, so c_title is compared by its position; the
        // all-fields switch is off here, yet c_title is listed.
        assertTrue(activity.fieldsAdapter.requiredHighlights.contains(position(activity, "c_title")));
    }

    @Test
    public void pickingAStatusMakesItsDependentFieldRequired() throws Exception {
        CreateRecordActivity activity = open(contactsForm());
        showAllFields(activity);
        // Tapping c_status opens a ModalFragment picker, which is found by its class-name tag once
        // the looper has idled.
        tap(activity.fieldsList, row(activity, "c_status"));
        shadowOf(Looper.getMainLooper()).idle();
        ModalFragment picker = (ModalFragment) activity.getSupportFragmentManager().findFragmentByTag(ModalFragment.class.getName());
        // The second row of the picker's list is the option picked.
        tap(picker.itemList, picker.itemList.getChildAt(1));

        // The dependent column's required flag changes after the pick, so it is awaited rather
        // than checked at once.
        await(() -> ((Column) activity.fieldsAdapter.getItem(position(activity, "c_value"))).isRequired());
        assertEquals("Customer", value(activity, "c_status"));
    }

    @Test
    public void scannedCardValuesPrefillTheForm() throws Exception {
        // The card carries a full name, a title, one phone and one email, with nulls elsewhere.
        FillValues card = new FillValues("Olga Ortiz", "Designer", null, Arrays.asList("+1 555 0199"), "olga@example.com", null);
        Intent intent = contactsForm();
        // createIntentWithValues takes the folder back out of the intent contactsForm built, from
        // its folder extra.
        CreateRecordActivity activity = open(CreateRecordActivity.createIntentWithValues(RuntimeEnvironment.getApplication(),
                intent.getParcelableExtra("folder"), card));

        // The card's single full name is split into a first and a last name.
        assertEquals("Olga", activity.nameLayout.getFirstName());
        assertEquals("Ortiz", activity.nameLayout.getLastName());
        assertEquals("Designer", value(activity, "c_title"));
        // Phone and email columns hold lists, so a single scanned value becomes a one-element
        // list.
        assertEquals(Arrays.asList("+1 555 0199"), value(activity, "c_phone"));
        assertEquals(Arrays.asList("olga@example.com"), value(activity, "c_email"));
    }
}
