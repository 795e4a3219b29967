package app.components;

import java.util.Iterator;
import java.util.Set;

import r6.q_2;

/**
 * Reports library versions: the set fixed at construction, plus whatever the shared source set
 * holds when describe() is called.
 */
public class LibraryVersionInfo implements InfoSource {
    public final String versionInfo;
    public final LibrarySet source;

    public LibraryVersionInfo(Set<LibraryEntry> versions, LibrarySet source) {
        this.versionInfo = buildInfo(versions);
        this.source = source;
    }

    public static r6.d_2<InfoSource> createComponent() {
        return r6.d_2.c(InfoSource.class)
                .b(q_2.j(LibraryEntry.class))
                .e(LibraryVersionInfo::createInstance)
                .c();
    }

    /**
     * Reads the registered LibraryEntry set and pairs it with the shared LibrarySet instance.
     */
    public static InfoSource createInstance(r6.e_2 c) {
        return new LibraryVersionInfo(c.b(LibraryEntry.class), LibrarySet.getInstance());
    }

    // Joins the entries as "name/version", separated by spaces.
    public static String buildInfo(Set<LibraryEntry> entries) {
        StringBuilder sb = new StringBuilder();
        for (Iterator<LibraryEntry> iterator = entries.iterator(); iterator.hasNext(); ) {
            LibraryEntry le = iterator.next();
            sb.append(le.getLibraryName()).append('/').append(le.getVersion());
            // Spaces go only between entries, so there is no trailing space: two entries give "a/1
            // b/2", and an empty set gives "". Order follows the set's iteration.
            if (iterator.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String describe() {
        // Entries in the source are read on every call, so later additions show up.
        if (this.source.getVersions().isEmpty()) {
            return this.versionInfo;
        }
        return this.versionInfo + ' ' + buildInfo(this.source.getVersions());
    }
}
