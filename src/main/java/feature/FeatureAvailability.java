package feature;

import android.content.Context;

import com.google.android.gms.common.Feature;

import moduleinstall.features.ExecutorHolder;
import moduleinstall.features.FeatureArrayHolder;
import moduleinstall.features.FeatureConstants;
import moduleinstall.features.InstallContinuation;
import moduleinstall.features.InstallStatusListener;

import java.util.concurrent.Executor;

import moduleinstall.InstallClient;
import moduleinstall.InstallClients;
import moduleinstall.InstallRequest;

import tasks.Task;
import tasks.TaskSource;

/**
 * Asks the install client for the tfliteGpuFeatures set and reports the outcome as a Boolean task.
 */
public class FeatureAvailability {
    public static Task<Boolean> checkAvailability(Context appContext) {
        InstallClient mInstallClient = InstallClients.getClient(appContext);

        Feature[] features = FeatureConstants.tfliteGpuFeatures;
        Executor executor = ExecutorHolder.getExecutor();
        TaskSource<Boolean> taskSource = new TaskSource<>();

        FeatureArrayHolder featureHolder = new FeatureArrayHolder(features);
        InstallStatusListener statusListener = new InstallStatusListener(taskSource);

        // Install request for the required features; the listener and the continuation share taskSource
        InstallRequest installRequest = InstallRequest.builder().addApi(featureHolder).setListener(statusListener).build();
        // The caller receives the task produced by InstallContinuation, not the raw install task.
        // The continuation runs on the executor from ExecutorHolder.
        return mInstallClient.install(installRequest)
                .continueWithTask(executor, new InstallContinuation(taskSource));
    }
}
