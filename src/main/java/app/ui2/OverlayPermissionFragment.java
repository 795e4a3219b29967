/*
 * Asks for the draw-over-other-apps permission by opening the system settings page for this app's
 * package, then continues the permission chain. When that page returns, the permission is read
 * again. If it is granted, this screen is popped and the battery screen is stacked over
 * android.R.id.content, unless battery optimizations are already ignored, in which case
 * registerPhoneStateReceiver is called. Later calls registerPhoneStateReceiver and pops this
 * screen at once.
 */
package app.ui2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralronex.mobile.R;

public class OverlayPermissionFragment extends PhoneStateFragment {

    /**
     * Tags the settings launch so that onActivityResult reacts only to the return from that page.
     */
    private static final int REQUEST_OVERLAY_PERMISSION = 101;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_overlay_permission, container, false);
        view.findViewById(R.id.later).setOnClickListener(this::onLaterClicked);
        view.findViewById(R.id.overlay).setOnClickListener(this::onOverlayClicked);
        return view;
    }

    private void onLaterClicked(View view) {
        registerPhoneStateReceiver();
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void onOverlayClicked(View view) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + getContext().getPackageName()));
        startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not consulted; the grant is read from Settings.canDrawOverlays instead. If
        // the permission is still denied, nothing happens and this screen stays on top.
        if (requestCode == REQUEST_OVERLAY_PERMISSION) {
            if (Settings.canDrawOverlays(getContext())) {
                getActivity().getSupportFragmentManager().popBackStack();
                PowerManager pm = getContext().getSystemService(PowerManager.class);
                if (!pm.isIgnoringBatteryOptimizations(getContext().getPackageName())) {
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .add(android.R.id.content, new BatteryPermissionFragment())
                            .addToBackStack(null)
                            .commit();
                } else {
                    registerPhoneStateReceiver();
                }
            }
        }
    }
}
