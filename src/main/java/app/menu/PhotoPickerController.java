/*
 * Runs the avatar photo menu and turns its results into AvatarCallbacks calls. showAvatarMenu
 * opens a MenuSheetFragment with photoItems. Take and choose first pass an access check, then
 * launch the camera or gallery for a result; remove reports straight to the view. The host must
 * forward onActivityResult here, where the picked URIs reach uriListener, which passes only the
 * first on as a string.
 */
package app.menu;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.BuildChecks;
import app.ui.CameraPicker;
import app.ui.GalleryPicker;

import com.ralronex.mobile.R;

import java.util.List;

public class PhotoPickerController {
    public final AvatarCallbacks view;

    public final UriListener uriListener = new UriListener() {
        @Override
        public void onUrisPicked(List<Uri> uris) {
            view.onAvatarPicked(uris.get(0).toString());
        }
    };

    public PhotoPickerController(AvatarCallbacks view) {
        this.view = view;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A true result means the camera picker handled this request, so the gallery handler is
        // not asked.
        if (CameraPicker.handleResult(requestCode, resultCode, data, uriListener)) return;
        GalleryPicker.handleResult(requestCode, resultCode, data, uriListener);
    }

    public void showAvatarMenu(AppCompatActivity activity, boolean hasPhoto) {
        MenuSheetFragment.show(activity.getSupportFragmentManager(), R.string.avatar, MenuItemFactory.photoItems(hasPhoto), id -> {
            switch (id) {
                case R.id.menu_id_photo_take:
                    BuildChecks.requireCameraAccess(activity, () -> launchCamera(activity));
                    break;
                case R.id.menu_id_photo_choose:
                    BuildChecks.requireGalleryAccess(activity, () -> launchGallery(activity));
                    break;
                case R.id.menu_id_remove:
                    view.onAvatarRemoved();
                    break;
            }
        });
    }

    public static void launchCamera(AppCompatActivity activity) {
        activity.startActivityForResult(CameraPicker.createIntent(), CameraPicker.REQUEST_CODE);
    }

    public static void launchGallery(AppCompatActivity activity) {
        activity.startActivityForResult(GalleryPicker.createIntent(), GalleryPicker.REQUEST_CODE);
    }
}
