/*
 * Receives the URIs a picker returned; PhotoPickerController uses only the first.
 */
package app.menu;

import android.net.Uri;

import java.util.List;

public interface UriListener {
    void onUrisPicked(List<Uri> uris);
}
