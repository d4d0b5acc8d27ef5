/*
 * Shared executor behind one or more tasks. The first start runs execute once, and the group later
 * ends its tasks by posting a single result. fail marks every task failed and cancelAll completes
 * every task, both on a later run of a CancellableRunner. When its last task is removed the group
 * stops: it becomes CANCELLED and any result not yet delivered is cancelled.
 */
package net.vallara.ads.common.task;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.common.utils.ErrorInfo;

public abstract class TaskGroup {
    protected boolean cancelled;
    protected CancellableRunner pendingResult;
    protected final List<Task> tasks;
    protected int state;

    protected final int getState() {
        return this.state;
    }

    final void removeTask(Task task) {
        this.tasks.remove(task);
        // Stopping here cancels a pending result, so an emptied group delivers nothing further.
        if (this.tasks.isEmpty()) {
            stop();
        }
    }

    protected final void fail(final ErrorInfo error) {
        this.state = TaskState.FAILED;
        // Only one result is posted. A second fail or cancelAll before it runs changes only the
        // state.
        if (this.pendingResult == null) {
            this.pendingResult = new CancellableRunner();
            this.pendingResult.post(new Runnable() {
                public final void run() {
                    // Iterates a copy because each task.fail detaches the task and removes it from
                    // this list.
                    for (Task task : new ArrayList<>(TaskGroup.this.tasks)) {
                        task.fail(error);
                    }
                }
            });
        }
    }

    protected final void start() {
        if (this.state == TaskState.IDLE) {
            this.state = TaskState.RUNNING;
            execute();
        }
    }

    final void addTask(Task task) {
        if (!this.tasks.contains(task)) {
            this.tasks.add(task);
        }
    }

    public abstract void execute();

    public void stop() {
        this.state = TaskState.CANCELLED;
        if (this.pendingResult != null) {
            this.pendingResult.cancel();
            this.pendingResult = null;
        }
    }

    protected final void cancelAll() {
        // The cancelled flag records the cancellation while the state reads FINISHED, and the
        // tasks complete rather than fail.
        this.cancelled = true;
        this.state = TaskState.FINISHED;
        if (this.pendingResult == null) {
            this.pendingResult = new CancellableRunner();
            this.pendingResult.post(new Runnable() {
                public final void run() {
                    for (Task task : new ArrayList<>(TaskGroup.this.tasks)) {
                        // complete detaches each task as fail does, so the copy is needed here
                        // too.
                        task.complete();
                    }
                }
            });
        }
    }

    public TaskGroup() {
        this.cancelled = false;
        this.state = TaskState.IDLE;
        this.tasks = new ArrayList<>();
    }
}
