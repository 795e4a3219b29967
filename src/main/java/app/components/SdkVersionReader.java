package app.components;

public final class SdkVersionReader {
    public static String getVersion() {
        // Returns null instead of failing when lb.e_2 cannot be loaded at runtime.
        try {
            return lb.e_2.t.toString();
        } catch (NoClassDefFoundError unused) {
            return null;
        }
    }
}
