/*
 * Base unit of work with a name, a daemon flag, and a timestamp that starts at -1 until
 * setTimestamp is called. A task belongs to at most one TaskQueue. Subclasses supply execute,
 * whose long result is left for the caller to interpret.
 */
package taskqueue;

import kotlin.jvm.internal.DefaultConstructorMarker;
import okhttp3.internal.concurrent.TaskQueue;

public abstract class Task {
    public final String name;
    public final boolean daemon;
    public long timestamp;
    public TaskQueue queue;

    public Task(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
        this.timestamp = -1;
    }

    // Default-argument constructor: bit 2 of the mask selects the default daemon value
    public Task(String name, boolean daemon, int mask, DefaultConstructorMarker marker) {
        this(name, (mask & 2) != 0 ? true : daemon);
    }

    public final boolean isDaemon() {
        return daemon;
    }

    public String toString() {
        return name;
    }

    public final String getName() {
        return this.name;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final TaskQueue getQueue() {
        return this.queue;
    }

    /**
     * Re-attaching to the same queue is a no-op. Attaching to a different queue while one is set
     * throws, and no method here clears the field.
     */
    public final void attachToQueue(TaskQueue queue) {
        if (this.queue == queue) {
            return;
        }
        if (!(this.queue == null)) {
            throw new IllegalStateException("task is in multiple queues".toString());
        }
        this.queue = queue;
    }

    public abstract long execute();
}
