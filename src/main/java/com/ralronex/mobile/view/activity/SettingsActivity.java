/*
 * Shows one switch for the caller feature. Its displayed state combines a stored preference with
 * whether the phone-call permission is currently granted. Turning it on without the permission
 * stores the preference and shows a permission fragment, and a back-stack listener refreshes the
 * switch when that fragment is popped. The switch and its description are also refreshed on create
 * and on each resume.
 */
package com.ralronex.mobile.view.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ralronex.mobile.R;
import com.ralronex.mobile.view.components.CustomTitleToolbar;
import com.ralronex.mobile.view.utils.PhoneStateReceiver;
import com.ralronex.mobile.view.utils.ViewUtils;

import app.ui2.WelcomePermissionFragment;
import app.util.AppPrefs;

public class SettingsActivity extends BaseActivity {

    private void onBackButtonClicked(View view) {
        onBackPressed();
    }

    /**
     * Registered only when the permission fragment is shown, and removed in onDestroy.
     */
    public final FragmentManager.OnBackStackChangedListener backStackListener = this::refreshSwitchState;

    /**
     * The new value is the inverse of what the switch shows, not of the stored preference.
     * Example: with the preference true but the permission revoked, the switch shows off, so a
     * click stores true. Since the permission is still missing, the click also opens the
     * permission fragment.
     */
    private void onSwitchClicked(View view) {
        boolean callerEnabled = !(AppPrefs.isCallerEnabled() && PhoneStateReceiver.isCallServiceAllowed(this));
        AppPrefs.setCallerEnabled(callerEnabled);
        refreshSwitchState();

        if (callerEnabled && !PhoneStateReceiver.isCallServiceAllowed(this)) {
            FragmentManager manager = getSupportFragmentManager();
            // Removing first keeps repeated clicks from registering the listener more than once.
            manager.removeOnBackStackChangedListener(backStackListener);
            manager.addOnBackStackChangedListener(backStackListener);
            manager.beginTransaction()
                    .add(android.R.id.content, new WelcomePermissionFragment())
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * The switch is checked only when both the preference and the permission hold. Without the
     * permission, the description depends on the stored permission request time: nonzero shows the
     * red permission message, and zero shows the plain off text.
     */
    public final void refreshSwitchState() {
        boolean callerEnabled = AppPrefs.isCallerEnabled();
        boolean phoneGranted = PhoneStateReceiver.isCallServiceAllowed(this);
        ((SwitchMaterial) findViewById(R.id.switcher)).setChecked(callerEnabled && phoneGranted);
        AppCompatTextView switcherDesc = findViewById(R.id.swicher_desc);
        int textColor;
        if (phoneGranted) {
            switcherDesc.setText(callerEnabled ? R.string.turned_on : R.string.turned_off);
            textColor = ViewUtils.getColor(R.color.black_50);
        } else {
            long time = AppPrefs.getLastCallerPermissionTime();
            if (time != 0) {
                switcherDesc.setText(R.string.turned_off_permisson);
                textColor = ViewUtils.getColor(R.color.main_red);
            } else {
                switcherDesc.setText(R.string.turned_off);
                textColor = ViewUtils.getColor(R.color.black_50);
            }
        }
        switcherDesc.setTextColor(textColor);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_settings);

        final CustomTitleToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleGravity(Gravity.CENTER);
        toolbar.setNavigationIcon(R.drawable.ic_back_button);
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(this::onBackButtonClicked);

        // Clears a stored on value when the permission is missing, so the preference starts out
        // consistent with the permission.
        AppPrefs.setCallerEnabled(PhoneStateReceiver.isCallServiceAllowed(this) && AppPrefs.isCallerEnabled());

        refreshSwitchState();
        findViewById(R.id.switcher_layout).setOnClickListener(this::onSwitchClicked);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
    }

    /**
     * Refreshing here picks up permission changes made while the screen was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshSwitchState();
    }
}
