/*
 * Asks the module install client to install the features in FeatureConstants.tfliteGpuFeatures and
 * returns a Boolean task for the result. The features are wrapped in a FeatureArrayHolder for the
 * request, and InstallStatusListener is registered as the request's listener. Once installModules
 * finishes, InstallContinuation runs on the ExecutorHolder executor and produces the returned
 * task.
 */
package feature;

import android.content.Context;

import com.google.android.gms.common.Feature;

import moduleinstall.features.ExecutorHolder;
import moduleinstall.features.FeatureArrayHolder;
import moduleinstall.features.FeatureConstants;
import moduleinstall.features.InstallContinuation;
import moduleinstall.features.InstallStatusListener;

import java.util.concurrent.Executor;

import com.google.android.gms.common.moduleinstall.ModuleInstall;
import com.google.android.gms.common.moduleinstall.ModuleInstallClient;
import com.google.android.gms.common.moduleinstall.ModuleInstallRequest;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FeatureAvailability {
    public static Task<Boolean> checkAvailability(Context appContext) {
        // A new install client is made from appContext on every call.
        ModuleInstallClient mInstallClient = ModuleInstall.getClient(appContext);

        Feature[] features = FeatureConstants.tfliteGpuFeatures;
        Executor executor = ExecutorHolder.getExecutor();
        TaskCompletionSource<Boolean> taskSource = new TaskCompletionSource<>();

        FeatureArrayHolder featureHolder = new FeatureArrayHolder(features);
        InstallStatusListener statusListener = new InstallStatusListener(taskSource);

        // Install request for the required features; the listener and the continuation share taskSource
        ModuleInstallRequest installRequest = ModuleInstallRequest.newBuilder().addApi(featureHolder).setListener(statusListener).build();
        return mInstallClient.installModules(installRequest)
                .continueWithTask(executor, new InstallContinuation(taskSource));
    }
}
