package app.components;

import android.content.Context;

import r6.q_2;

public class ComponentFactory {
    public static r6.d_2<?> createComponent(String libName, String libVersion) {
        return r6.d_2.i(LibraryEntry.create(libName, libVersion), LibraryEntry.class);
    }

    /**
     * The version is extracted from the Context only when the component is created, not when this
     * is called.
     */
    public static r6.d_2<?> createContextComponent(String libName, StringExtractor<Context> libVersion) {
        return r6.d_2.j(LibraryEntry.class)
                .b(q_2.i(Context.class))
                .e(c -> resolveContextComponent(libName, libVersion, c))
                .c();
    }

    public static LibraryEntry resolveContextComponent(String name, StringExtractor<Context> extractor, r6.e_2 c) {
        // The extractor's result is used as the version as is, including null.
        return LibraryEntry.create(name, extractor.extract((Context) c.a(Context.class)));
    }

    public interface StringExtractor<T> {
        String extract(T t);
    }
}
