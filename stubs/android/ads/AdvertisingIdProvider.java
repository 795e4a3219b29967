/*
 * Stand-in for Google Play services' advertising id client (AdvertisingIdClient.getAdvertisingIdInfo): there is no
 * advertising id here, so get fails as it does without Play services, and callers use their own id instead.
 */
package ads;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdProvider {
    public static AdvertisingIdProvider get(Context context) throws IOException {
        throw new IOException("No advertising id");
    }

    public String getId() {
        return null;
    }
}
