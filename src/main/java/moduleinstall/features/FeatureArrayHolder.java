package moduleinstall.features;

import com.google.android.gms.common.Feature;

import com.google.android.gms.common.api.OptionalModuleApi;

/**
 * getOptionalFeatures hands back the same array given to the constructor, not a copy.
 */
public final class FeatureArrayHolder implements OptionalModuleApi {
    public final Feature[] features;

    public FeatureArrayHolder(Feature[] features) {
        this.features = features;
    }

    @Override
    public final Feature[] getOptionalFeatures() {
        return this.features;
    }
}
