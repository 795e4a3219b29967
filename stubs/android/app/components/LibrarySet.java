/*
 * Stand-in for firebase-common's com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar (its
 * getRegisteredVersions is package-private there): the one shared set of library versions, read on each call.
 */
package app.components;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class LibrarySet {
    private static final LibrarySet INSTANCE = new LibrarySet();

    private final Set<LibraryEntry> versions = new HashSet<>();

    public static LibrarySet getInstance() {
        return INSTANCE;
    }

    public synchronized Set<LibraryEntry> getVersions() {
        return Collections.unmodifiableSet(new HashSet<>(versions));
    }
}
