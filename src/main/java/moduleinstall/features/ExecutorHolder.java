/*
 * Exposes SharedExecutor.INSTANCE through a static getter.
 */
package moduleinstall.features;

import java.util.concurrent.Executor;

public final class ExecutorHolder {
    public static Executor getExecutor() {
        return SharedExecutor.INSTANCE;
    }
}
