package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Collections;

import app.menu.UriListener;

/**
 * Picks an image through the system picker. The request code is the one PhotoPickerController
 * starts the picker with.
 */
public class GalleryPicker {
    public static final int REQUEST_CODE = 1131;

    public static Intent createIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    /**
     * Returns whether the result was this picker's; the picked image goes to the listener.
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
