/*
 * Reports module install progress into a Boolean TaskCompletionSource, completing it once an
 * install state that ends the install arrives.
 */
package moduleinstall.features;

import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class InstallStatusListener implements com.google.android.gms.common.moduleinstall.InstallStatusListener {
    public final TaskCompletionSource resultSource;

    public InstallStatusListener(TaskCompletionSource resultSource) {
        this.resultSource = resultSource;
    }

    // States 3 and 5 finish with false, state 4 with true; other states are ignored.
    @Override
    public final void onInstallStatusUpdated(ModuleInstallStatusUpdate moduleInstallStatusUpdate) {
        int installState = moduleInstallStatusUpdate.getInstallState();
        if (installState == 3) {
            // setResult on a source that already has a result throws, so only the first final
            // update may reach a given source.
            this.resultSource.setResult(Boolean.FALSE);
        } else if (installState == 4) {
            this.resultSource.setResult(Boolean.TRUE);
        } else {
            if (installState != 5) {
                return;
            }
            this.resultSource.setResult(Boolean.FALSE);
        }
    }
}
