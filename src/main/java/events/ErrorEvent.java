package events;

import ia.b_2;

/**
 * Carries the error's Throwable. Nothing here checks cause for null.
 */
public final class ErrorEvent extends b_2 {
    public final Throwable cause;

    public ErrorEvent(Throwable cause) {
        this.cause = cause;
    }
}
