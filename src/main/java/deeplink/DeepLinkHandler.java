package deeplink;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the screen a launch link names. Until the link handlers (deeplinks.*) are joined here
 * (issue 21), no link is opened and the splash screen routes as for a plain start.
 */
public final class DeepLinkHandler {

    private DeepLinkHandler() {
    }

    public static void handle(Activity activity, Intent intent) throws DeepLinkException {
        throw new DeepLinkException("No handler for " + intent.getData());
    }
}
