package app.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;

import java.util.concurrent.atomic.AtomicReference;

import app.AppContextHolder;

/**
 * Android version and runtime permission checks. A request asks the user only for a permission not
 * granted yet and reports the answer once.
 */
public final class BuildChecks {

    private BuildChecks() {
    }

    /** Overlay windows, battery-optimization exemptions and runtime permissions exist from M on. */
    public static boolean isSupportedVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Runs the action only on an Android version that supports it. */
    public static void runIfAllowed(Activity activity, Runnable action) {
        if (isSupportedVersion()) {
            action.run();
        }
    }

    /** The incoming number needs the phone state and, from P on, the call log. */
    public static boolean hasCallerPermission() {
        return isGranted(Manifest.permission.READ_PHONE_STATE)
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || isGranted(Manifest.permission.READ_CALL_LOG));
    }

    /** Asks for the phone state and, from P on, the call log; runs the action once both are granted. */
    public static void requireCallerAccess(Activity activity, Runnable action) {
        request(activity, Manifest.permission.READ_PHONE_STATE, phone -> {
            if (phone && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                request(activity, Manifest.permission.READ_CALL_LOG, log -> runIfGranted(log, action));
            } else {
                runIfGranted(phone, action);
            }
        });
    }

    public static boolean isContactAccessGranted() {
        return isGranted(Manifest.permission.READ_CONTACTS);
    }

    public static void requestContactsPermission(Activity activity, Consumer<Boolean> callback) {
        request(activity, Manifest.permission.READ_CONTACTS, callback);
    }

    public static void requireCameraAccess(Activity activity, Runnable action) {
        request(activity, Manifest.permission.CAMERA, granted -> runIfGranted(granted, action));
    }

    public static void requireGalleryAccess(Activity activity, Runnable action) {
        request(activity, Manifest.permission.READ_EXTERNAL_STORAGE, granted -> runIfGranted(granted, action));
    }

    private static void runIfGranted(boolean granted, Runnable action) {
        if (granted) {
            action.run();
        }
    }

    private static boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(AppContextHolder.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static void request(Activity activity, String permission, Consumer<Boolean> callback) {
        if (isGranted(permission)) {
            callback.accept(true);
            return;
        }
        AtomicReference<ActivityResultLauncher<String>> launcher = new AtomicReference<>();
        launcher.set(((ComponentActivity) activity).getActivityResultRegistry().register("BuildChecks." + permission,
                new ActivityResultContracts.RequestPermission(), granted -> {
                    launcher.get().unregister();
                    callback.accept(granted);
                }));
        launcher.get().launch(permission);
    }
}
