/*
 * Welcome screen that offers to set up the permissions phone-state handling needs. Each time its
 * view is created, it stores the current time in AppPrefs. "Yes" closes it and opens the first
 * missing permission screen, checking caller permission, then overlay, then battery optimization.
 * "Later" registers the phone-state receiver inherited from PhoneStateFragment and closes the
 * screen.
 */
package app.ui2;

import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import app.ui.BuildChecks;
import app.util.AppPrefs;

import com.ralronex.mobile.R;

public class WelcomePermissionFragment extends PhoneStateFragment {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fr_welcome_permission, container, false);

		view.findViewById(R.id.later).setOnClickListener(this::onLaterClicked);
		view.findViewById(R.id.yes).setOnClickListener(this::onYesClicked);

		// Stored on every view creation, including recreation after a configuration change.
		AppPrefs.setLastCallerPermissionTime(System.currentTimeMillis());

		return view;
	}

	private void onYesClicked(View view) {
		// popBackStack is queued, and the transaction committed below runs after it, so the next
		// screen takes this one's place.
		getActivity().getSupportFragmentManager().popBackStack();

		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

		PowerManager powerManager = getContext().getSystemService(PowerManager.class);

		PhoneStateFragment fragment;

		// Opens the first permission screen that is still missing
		if (!BuildChecks.hasCallerPermission()) {
			fragment = new CallerPermissionFragment();
		} else if (!Settings.canDrawOverlays(getContext())) {
			fragment = new OverlayPermissionFragment();
		} else {
			// When all three are granted, the method returns and the transaction it began is never
			// committed.
			if (powerManager.isIgnoringBatteryOptimizations(getContext().getPackageName())) {
				return;
			}
			fragment = new BatteryPermissionFragment();
		}

		transaction.add(android.R.id.content, fragment).addToBackStack(null)
			.commit();
	}

	private void onLaterClicked(View view) {
		// The receiver is registered before the screen closes, so phone-state handling starts even
		// without the extra permissions.
		registerPhoneStateReceiver();
		getActivity().getSupportFragmentManager().popBackStack();
	}
}
