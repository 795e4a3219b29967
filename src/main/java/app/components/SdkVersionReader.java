package app.components;

public final class SdkVersionReader {
    public static String getVersion() {
        // Returns null instead of failing when KotlinVersion cannot be loaded at runtime.
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError unused) {
            return null;
        }
    }
}
