package moduleinstall.features;

import java.util.concurrent.Executor;

/**
 * The one executor ExecutorHolder hands out: it runs each command at once on the calling thread,
 * the thread that completes the install task.
 */
public enum SharedExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
