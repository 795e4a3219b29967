/*
 * Re-checks the caller feature: if it is switched on but PhoneStateReceiver no longer permits the
 * call service, it is switched off.
 */
package app.ui2;

import androidx.fragment.app.Fragment;

import app.util.AppPrefs;
import com.ralronex.mobile.view.utils.PhoneStateReceiver;

public class PhoneStateFragment extends Fragment {
    public void registerPhoneStateReceiver() {
        if (AppPrefs.isCallerEnabled()) {
            // Only ever keeps or clears the flag; this method never turns it on.
            AppPrefs.setCallerEnabled(PhoneStateReceiver.isCallServiceAllowed(getContext()));
        }
    }
}
