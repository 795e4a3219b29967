/*
 * Stand-in for the device camera behind the avatar picker: there is no camera here, so the photo
 * "taken" is the image file that the capture result names (a file:// URI in the result intent's
 * data), as a test or a run supplies it for the capture request.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import java.util.Collections;

import app.menu.UriListener;

public class CameraPicker {
    public static final int REQUEST_CODE = 1032;

    public static Intent createIntent() {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    /**
     * Returns whether the result was the camera's; the photo's file goes to the listener.
     */
    public static boolean handleResult(int requestCode, int resultCode, Intent data, UriListener listener) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            listener.onUrisPicked(Collections.singletonList(data.getData()));
        }
        return true;
    }
}
