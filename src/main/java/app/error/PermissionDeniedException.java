package app.error;

/**
 * The server refused an action for want of a permission; the timeline's create calls report it
 * with a toast.
 */
public class PermissionDeniedException extends RuntimeException {
}
