/*
 * Event object that carries a throwable in its public cause field.
 */
package events;

import ia.BaseEvent;

public final class ErrorEvent extends BaseEvent {
    public final Throwable cause;

    public ErrorEvent(Throwable cause) {
        this.cause = cause;
    }
}
