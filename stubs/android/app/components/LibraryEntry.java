/*
 * Stand-in for firebase-common's com.google.firebase.platforminfo.LibraryVersion (package-private there, so code
 * outside that package cannot name it): one library's name and version.
 */
package app.components;

public final class LibraryEntry {
    private final String libraryName;
    private final String version;

    private LibraryEntry(String libraryName, String version) {
        this.libraryName = libraryName;
        this.version = version;
    }

    public static LibraryEntry create(String libraryName, String version) {
        return new LibraryEntry(libraryName, version);
    }

    public String getLibraryName() {
        return libraryName;
    }

    public String getVersion() {
        return version;
    }
}
