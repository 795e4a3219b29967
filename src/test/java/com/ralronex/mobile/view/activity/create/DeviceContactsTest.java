/*
 * Checks that a phone field's value picker offers the device's contacts once contact access is
 * allowed. It reuses CreateRecordActivityTest's helpers to open the contacts form, show all fields
 * and reach the phone row. Setup signs in, clears the all-fields flag and installs a
 * ContactsProvider into the application before any form opens. The test presses the picker's
 * allow-access button, grants READ_CONTACTS through CallerIdTest's helper, and waits for two
 * entries, which it compares in order by name and phone.
 */
package com.ralronex.mobile.view.activity.create;

import static com.ralronex.mobile.view.activity.ScreenTests.await;
import static com.ralronex.mobile.view.activity.ScreenTests.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.ralronex.mobile.domain.entity.Contact;
import com.ralronex.mobile.view.activity.CallerIdTest;
import com.ralronex.mobile.view.activity.ScreenTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

import app.search.ModalFragment;
import app.util.AppPrefs;
import stub.device.ContactsProvider;

/** The phone's contacts (the stand-in provider) in a phone field's value picker, in the caller-ID tests' sandbox. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "sandbox.callerid")
public class DeviceContactsTest {

    @Before
    public void setUp() throws Exception {
        ScreenTests.signIn();
        AppPrefs.setFlag("f_contacts", false);
        ContactsProvider.install(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        ScreenTests.closeScreens();
    }

    @Test
    public void allowingContactAccessImportsThePhonesContactsWithNormalisedNumbers() throws Exception {
        CreateRecordActivity activity = CreateRecordActivityTest.open(CreateRecordActivityTest.contactsForm());
        CreateRecordActivityTest.showAllFields(activity);
        tap(activity.fieldsList, CreateRecordActivityTest.row(activity, "c_phone"));
        // The picker arrives through a fragment transaction, so the main looper is idled before it
        // is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        ModalFragment picker = (ModalFragment) activity.getSupportFragmentManager().findFragmentByTag(ModalFragment.class.getName());

        // The allow-access button asks for the permission, and the grant on the next line answers
        // it so the picker can read the contacts.
        picker.selectorView.addValueView.allowAccessView.actionButton.performClick();
        CallerIdTest.grant(activity, Manifest.permission.READ_CONTACTS);

        // Contacts load after the grant, so the list is awaited instead of read at once.
        await(() -> picker.selectorView.adapter.getItems().size() == 2);
        List<String> contacts = picker.selectorView.adapter.getItems().stream()
                .map(c -> ((Contact) c).getName() + " " + ((Contact) c).getPhone()).collect(Collectors.toList());
        // Phones are compared with a leading plus and no spaces or punctuation, so the
        // normalisation is part of the check.
        assertEquals(List.of("Henry Hill +12125550199", "Ivy Irwin +442079460958"), contacts);
    }
}
