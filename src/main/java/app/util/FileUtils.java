/*
 * Path and file helpers: getExtension and stripExtension split a path at the index from
 * lastDotIndex, renameFile moves a file to a new name in its own directory, and getMimeType maps a
 * name's extension to a MIME type.
 */
package app.util;

import android.webkit.MimeTypeMap;

import java.io.File;

public class FileUtils {
    public static File toFile(String fileName) {
        return new File(fileName);
    }

    public static String getFileName(String path) {
        return FileUtils.toFile(path).getName();
    }

    public static String getExtension(String path) {
        if (path == null) {
            return null;
        }
        int index = lastDotIndex(path);
        if (index == -1) {
            return "";
        } else {
            return path.substring(index + 1).toLowerCase();
        }
    }

    public static String stripExtension(String path) {
        if (path == null) {
            return null;
        }

        int index = lastDotIndex(path);
        if (index == -1) {
            // With no split point the result is an empty string, not the unchanged path.
            return "";
        } else {
            return path.substring(0, index);
        }
    }

    public static int lastDotIndex(String path) {
        if (path == null) {
            return -1;
        }
        int extensionPos = path.lastIndexOf(46);
        int lastSeparator = lastSlashIndex(path);
        // A match lying before the last separator found by lastSlashIndex counts as none, so only
        // the final path segment can supply the split point.
        return lastSeparator > extensionPos ? -1 : extensionPos;
    }

    public static int lastSlashIndex(String path) {
        if (path == null) {
            return -1;
        } else {
            return path.lastIndexOf(47);
        }
    }

    public static File renameFile(File dst, String fileName) {
        final File newFile = new File(dst.getParent(), fileName);
        // An existing file at the new name is deleted first. The new File is returned even if
        // renameTo fails, so the caller cannot tell from the result whether the rename happened.
        if (!newFile.equals(dst)) {
            if (newFile.exists()) {
                newFile.delete();
            }
            dst.renameTo(newFile);
        }
        return newFile;
    }

    public static String getMimeType(String fileName) {
        String ext = FileUtils.getExtension(FileUtils.getFileName(fileName));
        String type = null;
        if (ext != null) {
            MimeTypeMap map = MimeTypeMap.getSingleton();
            type = map.getMimeTypeFromExtension(ext);
        }
        return type;
    }
}
