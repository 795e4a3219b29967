package paths;

import android.net.Uri;

/**
 * Turns the location of a picked image, a file:// URI or a plain path, into a file path.
 */
public class PathResolver {
    public String resolve(String location) {
        Uri uri = Uri.parse(location);
        return "file".equals(uri.getScheme()) ? uri.getPath() : location;
    }
}
