/*
 * Provides a LifecycleOwner whose state callers move by hand through the exposed
 * LifecycleRegistry, and getLifecycle returns that same registry to observers.
 */
package app.folders;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class RegistryLifecycleOwner implements LifecycleOwner {

    public LifecycleRegistry lifecycleRegistry;

    public RegistryLifecycleOwner() {
        lifecycleRegistry = new LifecycleRegistry(this);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public LifecycleRegistry getLifecycleRegistry() {
        return lifecycleRegistry;
    }
}
