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

/**
 * Asks the user to exempt the app from battery optimisation. Both outcomes register the
 * phone-state receiver before leaving.
 */
public class BatteryPermissionFragment extends PhoneStateFragment {

    @SuppressLint("BatteryLife")
    @Override
    public View C0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_battery_permission, container, false);
        view.findViewById(R.id.later).setOnClickListener(this::onLaterClicked);
        view.findViewById(R.id.ok).setOnClickListener(this::openBatterySettings);
        return view;
    }

    /**
     * Tries three intents from most to least specific. Each later one is tried only when the one
     * before throws ActivityNotFoundException.
     */
    private void openBatterySettings(View v) {
        try {
            //try to open direct request for this app
            R1(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + z().getPackageName())));
        } catch (ActivityNotFoundException e) {
            try {
                //fallback to global settings
                R1(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
            } catch (ActivityNotFoundException ex) {
                R1(new Intent(Settings.ACTION_SETTINGS));
            }
        }
    }

    /**
     * Declining still registers the receiver, then leaves the same way as when the exemption is
     * granted.
     */
    private void onLaterClicked(View v) {
        registerPhoneStateReceiver();
        t().o0().c1();
    }

    @Override
    public void T0() {
        super.T0();
        // If the exemption is already in place, this continues as Later does, so the user needs no
        // extra tap.
        if (z().getSystemService(PowerManager.class).isIgnoringBatteryOptimizations(z().getPackageName())) {
            registerPhoneStateReceiver();
            t().o0().c1();
        }
    }

}
