/*
 * Gathers every LibraryEntry added to the Firebase component set and turns them into one
 * description string. createComponent registers an InfoSource whose factory, createInstance, takes
 * the whole LibraryEntry set and the LibrarySet singleton. The container's set is formatted once,
 * in the constructor. The LibrarySet's versions are formatted again on each describe call, so
 * entries that reach it later still appear.
 */
package app.components;

import java.util.Iterator;
import java.util.Set;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class LibraryVersionInfo implements InfoSource {
    public final String versionInfo;
    public final LibrarySet source;

    public LibraryVersionInfo(Set<LibraryEntry> versions, LibrarySet source) {
        // Formatted once here, so versionInfo never changes after construction even if the passed
        // set does.
        this.versionInfo = buildInfo(versions);
        this.source = source;
    }

    public static Component<InfoSource> createComponent() {
        return Component.builder(InfoSource.class)
                .add(Dependency.setOf(LibraryEntry.class))
                .factory(LibraryVersionInfo::createInstance)
                .build();
    }

    public static InfoSource createInstance(ComponentContainer c) {
        return new LibraryVersionInfo(c.setOf(LibraryEntry.class), LibrarySet.getInstance());
    }

    // Joins the entries as "name/version", separated by spaces.
    public static String buildInfo(Set<LibraryEntry> entries) {
        StringBuilder sb = new StringBuilder();
        for (Iterator<LibraryEntry> iterator = entries.iterator(); iterator.hasNext(); ) {
            LibraryEntry le = iterator.next();
            sb.append(le.getLibraryName()).append('/').append(le.getVersion());
            // The separator goes only between entries; for entries a/1 and b/2 the result is "a/1
            // b/2", and an empty set gives "".
            if (iterator.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String describe() {
        // With no extra versions, versionInfo is returned as is, which avoids a trailing space.
        if (this.source.getVersions().isEmpty()) {
            return this.versionInfo;
        }
        // Example: versionInfo "a/1" and a source holding c/3 give "a/1 c/3".
        return this.versionInfo + ' ' + buildInfo(this.source.getVersions());
    }
}
