/*
 * Base unit of work that TaskDispatcher schedules and a shared TaskGroup carries out. start moves
 * an IDLE task to RUNNING and starts its group. fail, cancel and complete set a final state and
 * detach the task. Detaching removes the task from its group, tells its dispatcher so that waiting
 * groups can run, and cancels any pending completion.
 */
package net.vallara.ads.common.task;

import net.vallara.ads.common.utils.ErrorInfo;

public abstract class Task {
    private TaskTimeout timeoutTask;
    public Object tag;
    private CancellableRunner completion;
    protected TaskGroup group;
    TaskDispatcher queue;
    protected int state;

    private void detach() {
        this.timeoutTask = null;
        // Removing the last task of a group stops that group.
        this.group.removeTask(this);
        if (this.queue != null) {
            this.queue.onTaskFinished(this);
        }
        if (this.completion != null) {
            this.completion.cancel();
        }
    }

    protected final TaskGroup getGroup() {
        return this.group;
    }

    /**
     * Moves the task into another group and copies that group's current state. A task joining an
     * already running group is therefore not RUNNING-started a second time, because start acts
     * only on IDLE.
     */
    final void setGroup(TaskGroup taskGroup) {
        this.group.removeTask(this);
        this.group = taskGroup;
        this.state = this.group.getState();
        this.group.addTask(this);
    }

    public void fail(ErrorInfo error) {
        this.state = TaskState.FAILED;
        detach();
    }

    public boolean conflictsWith(Task task) {
        return false;
    }

    public final void start() {
        if (this.state == TaskState.IDLE) {
            this.state = TaskState.RUNNING;
            this.group.start();
        }
    }

    public void cancel() {
        this.state = TaskState.CANCELLED;
        detach();
    }

    public void complete() {
        this.state = TaskState.FINISHED;
        detach();
    }

    protected Task(TaskGroup taskGroup) {
        this.state = TaskState.IDLE;
        this.group = taskGroup;
        this.group.addTask(this);
    }
}
