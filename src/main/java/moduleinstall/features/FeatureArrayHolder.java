package moduleinstall.features;

import com.google.android.gms.common.Feature;

import featureapi.BackgroundExecutor;

/**
 * getFeatures hands back the same array given to the constructor, not a copy.
 */
public final class FeatureArrayHolder implements BackgroundExecutor {
    public final Feature[] features;

    public FeatureArrayHolder(Feature[] features) {
        this.features = features;
    }

    @Override
    public final Feature[] getFeatures() {
        return this.features;
    }
}
