/*
 * Builds Firebase components that each add one LibraryEntry to the container's set of LibraryEntry
 * values. createComponent adds an entry whose name and version are fixed when the component is
 * built. createContextComponent declares a required Context dependency. When the container builds
 * that component, resolveContextComponent fetches the Context and asks the StringExtractor for the
 * version string.
 */
package app.components;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class ComponentFactory {
    public static Component<?> createComponent(String libName, String libVersion) {
        return Component.intoSet(LibraryEntry.create(libName, libVersion), LibraryEntry.class);
    }

    public static Component<?> createContextComponent(String libName, StringExtractor<Context> libVersion) {
        return Component.intoSetBuilder(LibraryEntry.class)
                .add(Dependency.required(Context.class))
                .factory(c -> resolveContextComponent(libName, libVersion, c))
                .build();
    }

    /**
     * Runs inside the factory lambda, so the Context lookup and the extractor call happen when the
     * container builds the entry, not when the component is declared.
     */
    public static LibraryEntry resolveContextComponent(String name, StringExtractor<Context> extractor, ComponentContainer c) {
        return LibraryEntry.create(name, extractor.extract(c.get(Context.class)));
    }

    /**
     * Computes a version string from a value of type T; createContextComponent uses it with T
     * bound to Context.
     */
    public interface StringExtractor<T> {
        String extract(T t);
    }
}
