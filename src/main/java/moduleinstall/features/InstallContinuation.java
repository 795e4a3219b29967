package moduleinstall.features;

import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

import tasks.PendingTask;
import tasks.PendingTasks;
import tasks.ResultSource;
import tasks.TaskContinuation;

public final class InstallContinuation implements TaskContinuation {
    public final ResultSource taskSource;

    public InstallContinuation(ResultSource resultSource) {
        this.taskSource = resultSource;
    }

    @Override
    public final Object resolveInstall(PendingTask task) {
        // A failed request resolves to false instead of passing the exception on.
        if (task.getException() != null) {
            return PendingTasks.forResult(Boolean.FALSE);
        }
        // When E0() is true this resolves at once; otherwise the result comes from taskSource's
        // task.
        return ((ModuleInstallResponse) task.getResult()).E0() ? PendingTasks.forResult(Boolean.TRUE) : this.taskSource.getTask();
    }
}
