/*
 * Shows the caller-access screen that starts a chain of permission screens stacked over
 * android.R.id.content. Grant hands proceedAfterPermission to BuildChecks.requireCallerAccess.
 * That step pops this screen and then pushes the overlay screen if overlays are not allowed, or
 * else the battery screen if battery optimizations still apply, or else calls
 * registerPhoneStateReceiver. Later calls registerPhoneStateReceiver and pops this screen without
 * asking for anything further.
 */
package app.ui2;

import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import app.ui.BuildChecks;

import com.ralronex.mobile.R;

public class CallerPermissionFragment extends PhoneStateFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_caller_permission, container, false);
        view.findViewById(R.id.later).setOnClickListener(this::onLaterClicked);
        view.findViewById(R.id.grant).setOnClickListener(this::onGrantClicked);
        return view;
    }

    private void onLaterClicked(View view) {
        registerPhoneStateReceiver();
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void onGrantClicked(View view) {
        BuildChecks.requireCallerAccess(getActivity(), this::proceedAfterPermission);
    }

    private void proceedAfterPermission() {
        // popBackStack and the later commit are both queued on the same fragment manager, so this
        // screen is popped before the next screen is added.
        getActivity().getSupportFragmentManager().popBackStack();
        PowerManager pm = getContext().getSystemService(PowerManager.class);
        FragmentTransaction fr = getActivity().getSupportFragmentManager().beginTransaction();
        if (!Settings.canDrawOverlays(getContext())) {
            fr.add(android.R.id.content, new OverlayPermissionFragment()).addToBackStack(null).commit();
        } else if (!pm.isIgnoringBatteryOptimizations(getContext().getPackageName())) {
            fr.add(android.R.id.content, new BatteryPermissionFragment()).addToBackStack(null).commit();
        } else {
            registerPhoneStateReceiver();
        }
    }
}
