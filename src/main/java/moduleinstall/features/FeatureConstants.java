/*
 * Declares the tflite_gpu_dynamite feature at version 1 and a one-element array that holds it.
 */
package moduleinstall.features;

import com.google.android.gms.common.Feature;

public final class FeatureConstants {
    public static final Feature tfliteGpuFeature = new Feature("tflite_gpu_dynamite", 1L);
    public static final Feature[] tfliteGpuFeatures = {tfliteGpuFeature};
}
