/*
 * Builds Uris for local files: content Uris through FileProvider with the app's authority on API
 * 24 and later, and plain file Uris before that.
 */
package app.ui;

import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import app.AppContextHolder;

import app.util.FileUtils;

public class FileUris {

    public static String getAuthority() {
        return "com.ralronex.mobile.provider";
    }

    public static Uri getFileUri(File attachmentFile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(AppContextHolder.getContext(), getAuthority(), attachmentFile);
        } else {
            return Uri.fromFile(attachmentFile);
        }
    }

    public static Uri getPathUri(String path) {
        return getFileUri(FileUtils.toFile(path));
    }
}
