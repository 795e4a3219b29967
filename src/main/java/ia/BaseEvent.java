package ia;

/**
 * The project's own base class of events.ErrorEvent, its one subclass; no library class matches it.
 * It holds nothing of its own.
 */
public abstract class BaseEvent {
}
