package taskqueue;

import wb.a_2;

public final class ActionTask extends Task2 {
    public final a_2 action;
    public final String label;
    public final boolean interruptible;

    public ActionTask(a_2 action, String label, boolean interruptible, String name, boolean daemon) {
        super(name, daemon);
        this.action = action;
        this.label = label;
        this.interruptible = interruptible;
    }

    @Override
    public long execute() {
        // Calls the action and always returns -1. Label and interruptible are not read here.
        this.action.b();
        return -1L;
    }

}
