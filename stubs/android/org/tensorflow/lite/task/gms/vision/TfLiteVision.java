/*
 * Stand-in for TfLiteVision of the TensorFlow Lite Task Library on Play services, which loads the TensorFlow Lite
 * runtime from Play services. There is no Play services here; the stand-in detector needs no runtime, so
 * initialisation succeeds at once.
 */
package org.tensorflow.lite.task.gms.vision;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class TfLiteVision {
    private TfLiteVision() {
    }

    public static Task<Void> initialize(Context context) {
        return Tasks.forResult(null);
    }
}
