/*
 * Mutable record of a task's flags, result, error and listeners, with no logic of its own.
 */
package unnamed;

import java.util.ArrayList;

public final class TaskState {

    public boolean done;

    public boolean cancelled;

    public ErrorInfo error;

    public Object result;

    public boolean started;

    public final ArrayList listeners = new ArrayList();
}
