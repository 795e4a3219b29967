package files;

/**
 * Kind of a file by its MIME type.
 */
public enum FileType {
    FOLDER, IMAGE, VIDEO, OTHER;

    /**
     * Drive folders have their own MIME type; a null type counts as OTHER.
     */
    public static FileType fromMimeType(String mimeType) {
        if (mimeType == null) {
            return OTHER;
        } else if (mimeType.equals("application/vnd.google-apps.folder")) {
            return FOLDER;
        } else if (mimeType.startsWith("image/")) {
            return IMAGE;
        } else if (mimeType.startsWith("video/")) {
            return VIDEO;
        }
        return OTHER;
    }
}
