/*
 * Task whose execute runs a stored no-argument function and then returns -1. It keeps a label and
 * an interruptible flag alongside, though execute itself does not read them.
 */
package taskqueue;

import kotlin.jvm.functions.Function0;

public final class ActionTask extends Task {
    public final Function0 action;
    public final String label;
    public final boolean interruptible;

    public ActionTask(Function0 action, String label, boolean interruptible, String name, boolean daemon) {
        super(name, daemon);
        this.action = action;
        this.label = label;
        this.interruptible = interruptible;
    }

    @Override
    public long execute() {
        this.action.invoke();
        return -1L;
    }

}
