package deeplink;

/**
 * A launch link that cannot be opened; the splash screen then routes as for a plain start.
 */
public class DeepLinkException extends Exception {
    public DeepLinkException(String message) {
        super(message);
    }
}
