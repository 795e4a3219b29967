/*
 * Turns a module install request result into a Boolean task: false when the request failed, true
 * when the modules are already installed, and otherwise the task of taskSource.
 */
package moduleinstall.features;

import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

public final class InstallContinuation implements Continuation {
    public final TaskCompletionSource taskSource;

    public InstallContinuation(TaskCompletionSource resultSource) {
        this.taskSource = resultSource;
    }

    @Override
    public final Object then(Task task) {
        // A failed request yields false instead of passing the exception on, so callers see no
        // error.
        if (task.getException() != null) {
            return Tasks.forResult(Boolean.FALSE);
        }
        // When areModulesAlreadyInstalled() is true this resolves at once; otherwise the result comes from taskSource's
        // task.
        return ((ModuleInstallResponse) task.getResult()).areModulesAlreadyInstalled() ? Tasks.forResult(Boolean.TRUE) : this.taskSource.getTask();
    }
}
