/*
 * Drives caller ID under Robolectric from both ends. On one end, the settings switch walks the
 * permission screens in a fixed order. On the other, a phone-state broadcast starts
 * ForegroundService, which shows a floating record popup for a known caller. Each test signs in
 * through ScreenTests with caller ID off, and the screens and the shared popup are torn down
 * afterwards. top reads the fragment on top of the settings screen. grant answers the pending
 * runtime permission request. call turns a broadcast into a started service controller, or null
 * when no service start was requested.
 */
package com.ralronex.mobile.view.activity;

import static com.ralronex.mobile.view.activity.ScreenTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ralronex.mobile.R;
import com.ralronex.mobile.view.components.FloatingPopupManager;
import com.ralronex.mobile.view.utils.ForegroundService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

import app.ui.items.RecordHeaderView;
import app.ui2.BatteryPermissionFragment;
import app.ui2.CallerPermissionFragment;
import app.ui2.OverlayPermissionFragment;
import app.ui2.WelcomePermissionFragment;
import app.util.AppPrefs;

/** Caller ID: the settings switch, the permission screens and the incoming-call popup, signed in to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "sandbox.callerid")
public class CallerIdTest {
    /**
     * This is Robolectric's application, used for preferences, system services, broadcasts and
     * resolving intents.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ScreenTests.signIn();
        // Each test starts with the preference off, so the switch begins unchecked whatever an
        // earlier test left behind.
        AppPrefs.setCallerEnabled(false);
    }

    @After
    public void tearDown() {
        ScreenTests.closeScreens();
        // The popup manager is reached through getInstance, so a popup left open by one test would
        // otherwise still be there in the next.
        FloatingPopupManager.getInstance().hide();
    }

    /**
     * Grants the two special permissions that would otherwise send the flow to the overlay and
     * battery screens: drawing over other apps and ignoring battery optimizations.
     */
    void allowCallService() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
    }

    Fragment top(Activity activity) {
        // Idling the main looper first lets pending fragment transactions commit, so the list
        // reflects the screen actually shown.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = ((SettingsActivity) activity).getSupportFragmentManager().getFragments();
        // The fragment added last is taken as the one on top. null means no permission screen
        // remains.
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    /** The user allows the permission the screen asked for last. */
    public static void grant(Activity activity, String permission) {
        // The assert fails unless the last request's first permission is the expected one, which
        // pins down the order in which the screen asks.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(permission, request.requestedPermissions[0]);
        // The permission is granted in the shadow package manager too, so later checks by the app
        // see it as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        // the answer as Android delivers it, which also ends the pending request
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
    }

    @Test
    public void enablingCallerIdWithoutPermissionsWalksThePermissionScreens() {
        // Android opens the screen for its app-preferences entry
        Intent preferences = new Intent(Intent.ACTION_APPLICATION_PREFERENCES).setPackage(app.getPackageName());
        // This checks that the manifest routes the preferences intent to SettingsActivity, and
        // then the screen is built from that same intent.
        assertEquals(SettingsActivity.class.getName(), app.getPackageManager().resolveActivity(preferences, 0).activityInfo.name);
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class, preferences).setup();
        // Registering the controller lets ScreenTests.closeScreens tear it down in tearDown.
        ScreenTests.SCREENS.add(screen);
        SettingsActivity activity = screen.get();

        // With permissions missing, tapping the row opens the welcome screen instead of turning
        // caller ID on.
        activity.findViewById(R.id.switcher_layout).performClick();
        assertTrue(top(activity) instanceof WelcomePermissionFragment);
        top(activity).requireView().findViewById(R.id.yes).performClick();
        assertTrue(top(activity) instanceof CallerPermissionFragment);
        top(activity).requireView().findViewById(R.id.grant).performClick();
        // Phone state is asked for first and the call log second. grant's assert fails if that
        // order changes.
        grant(activity, Manifest.permission.READ_PHONE_STATE);
        grant(activity, Manifest.permission.READ_CALL_LOG);
        assertEquals(OverlayPermissionFragment.class, top(activity).getClass());
        top(activity).requireView().findViewById(R.id.overlay).performClick();
        // The overlay button leaves the app for the system settings page, started for a result.
        Intent overlaySettings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlaySettings.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Overlay drawing is allowed before the result is delivered, so the screen finds it
        // granted when the result comes back.
        shadowOf(activity).receiveResult(overlaySettings, Activity.RESULT_OK, null);
        assertTrue(top(activity) instanceof BatteryPermissionFragment);
        top(activity).requireView().findViewById(R.id.ok).performClick();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // The battery page is started without a result, so the return to the app is simulated by
        // pausing and resuming. The asserts that follow show the flow has ended with caller ID on.
        screen.pause().resume();

        assertNull(top(activity));
        assertTrue(AppPrefs.isCallerEnabled());
        assertTrue(((SwitchMaterial) activity.findViewById(R.id.switcher)).isChecked());
        assertEquals(app.getString(R.string.turned_on), ((TextView) activity.findViewById(R.id.swicher_desc)).getText().toString());
    }

    @Test
    public void laterLeavesCallerIdOffAndSaysThePermissionsAreMissing() {
        // No special permissions are granted in this test, so the switch starts the permission
        // flow.
        SettingsActivity activity = ScreenTests.launch(SettingsActivity.class, new Intent());
        activity.findViewById(R.id.switcher_layout).performClick();
        // "Later" on the first permission screen closes the whole flow without asking for
        // anything.
        top(activity).requireView().findViewById(R.id.later).performClick();

        assertNull(top(activity));
        assertFalse(AppPrefs.isCallerEnabled());
        assertFalse(((SwitchMaterial) activity.findViewById(R.id.switcher)).isChecked());
        assertEquals(app.getString(R.string.turned_off_permisson), ((TextView) activity.findViewById(R.id.swicher_desc)).getText().toString());
    }

    /**
     * Sends the phone-state broadcast, idles the main looper so receivers run, then starts
     * whatever service they asked for. It returns null when no start was requested.
     */
    ServiceController<ForegroundService> call(String state, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        // create followed by startCommand with flags 0 and start id 1 drives the service as the
        // system would on its first start.
        return started == null ? null : Robolectric.buildService(ForegroundService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void aRingingCallFromAContactShowsItsRecordAndATapOpensItsLink() throws Exception {
        allowCallService();
        AppPrefs.setCallerEnabled(true);

        // The popup only appears after the number has been looked up, so the test polls for it
        // instead of checking right away.
        ServiceController<ForegroundService> service = call(TelephonyManager.EXTRA_STATE_RINGING, "+1 555 0111");
        await(() -> FloatingPopupManager.getInstance().popupView != null);
        assertTrue(shadowOf(service.get()).isLastForegroundNotificationAttached());
        // The popup's first child is the record header showing the matched record.
        RecordHeaderView record = (RecordHeaderView) ((android.view.ViewGroup) FloatingPopupManager.getInstance().popupView).getChildAt(0);
        assertEquals("Carol Chen", record.nameView.getText().toString());

        record.performClick();
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // Only the link's base is compared, with the query and fragment stripped.
        assertEquals("https://crm.example/web", link.getData().buildUpon().clearQuery().fragment(null).build().toString());
        // The fragment is "crm/" followed by Base64 JSON, and the decoded JSON must name the
        // caller's record id.
        assertTrue(new String(Base64.decode(link.getData().getFragment().substring("crm/".length()), Base64.DEFAULT)).contains("\"recordId\":\"r_c1\""));
        // Opening the link also hides the popup.
        assertNull(FloatingPopupManager.getInstance().popupView);

        // The idle state requests no new service start, so call returns null, and the running
        // service is stopped instead.
        assertNull(call(TelephonyManager.EXTRA_STATE_IDLE, "+1 555 0111"));
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void anUnknownNumberShowsNoRecord() throws Exception {
        allowCallService();
        AppPrefs.setCallerEnabled(true);

        ServiceController<ForegroundService> service = call(TelephonyManager.EXTRA_STATE_RINGING, "+1 555 0999");
        // For a number with no record, the service drops its foreground notification and no popup
        // is shown.
        await(() -> !shadowOf(service.get()).isLastForegroundNotificationAttached());
        assertNull(FloatingPopupManager.getInstance().popupView);
    }
}
