/*
 * Asks the user to exempt the app from battery optimization, then registers the phone-state
 * receiver and leaves by popping the back stack. The "later" button takes that exit at once. The
 * "ok" button opens system settings, and onResume takes the same exit when the app comes back
 * already exempt, which covers returning from those settings.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralronex.mobile.R;

public class BatteryPermissionFragment extends PhoneStateFragment {

    @SuppressLint("BatteryLife")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_battery_permission, container, false);
        view.findViewById(R.id.later).setOnClickListener(this::onLaterClicked);
        view.findViewById(R.id.ok).setOnClickListener(this::openBatterySettings);
        return view;
    }

    /**
     * A screen is tried only when the more specific one before it has no activity to handle it:
     * first the request for this package, then the exemption list, then the main settings screen.
     */
    private void openBatterySettings(View v) {
        try {
            //try to open direct request for this app
            startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + getContext().getPackageName())));
        } catch (ActivityNotFoundException e) {
            try {
                //fallback to global settings
                startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
            } catch (ActivityNotFoundException ex) {
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        }
    }

    private void onLaterClicked(View v) {
        registerPhoneStateReceiver();
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the fragment also closes itself at once if it is shown
        // while the exemption is already granted.
        if (getContext().getSystemService(PowerManager.class).isIgnoringBatteryOptimizations(getContext().getPackageName())) {
            registerPhoneStateReceiver();
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

}
