/*
 * Opens the card scanner as a fragment over the activity content and routes its result to a
 * callback. show delegates to the shared Factory, whose createSheet adds the scanner fragment on
 * the back stack and registers a fragment result listener tied to the given lifecycle owner. When
 * a result arrives under the request key, the FillValues in its bundle go to
 * ResultCallback.onCardScanned.
 */
package app.cardreader;

import androidx.fragment.app.FragmentManager;

import com.ralronex.mobile.view.entity.FillValues;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CardScanSheet {

    /**
     * One Factory instance is shared; the marker constructor only chains to the no-argument one.
     */
    public static final Factory Factory = new Factory(null);

    public static final class Factory {
        public Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final CardScanSheet createSheet(int containerId, androidx.lifecycle.LifecycleOwner lifecycleOwner, FragmentManager supportFragmentManager, final ResultCallback callback) {
            // The returned sheet holds no state; the scan work lives in the fragment and the
            // listener.
            CardScanSheet sheet = new CardScanSheet();
            // The fragment goes into the activity's root content view, while containerId is only
            // handed to the fragment.
            int contentId = android.R.id.content;
            supportFragmentManager.beginTransaction()
                    .add(contentId, BusinessCardReaderFragment.Companion.newInstance(containerId))
                    .addToBackStack(null)
                    .commit();
            // delivers the scan result published by the scanner fragment
            supportFragmentManager.setFragmentResultListener("CardScanRequestKey", lifecycleOwner, (requestKey, bundle) -> {
                // Both key strings must match the ones the result is published with; the listener
                // is removed once lifecycleOwner is destroyed, so a later result is not delivered.
                FillValues fillValues = bundle.getParcelable("CardScanBundleKey");
                callback.onCardScanned(fillValues);
            });

            return sheet;
        }
    }

    public interface ResultCallback {
        void onCardScanned(FillValues fillValues);
    }

    public static final CardScanSheet show(int containerId, androidx.lifecycle.LifecycleOwner lifecycleOwner, FragmentManager supportFragmentManager, ResultCallback callback) {
        return Factory.createSheet(containerId, lifecycleOwner, supportFragmentManager, callback);
    }
}
