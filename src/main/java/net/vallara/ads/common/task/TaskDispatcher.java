/*
 * Runs tasks in groups. A task that conflicts with a group's first task joins that group and its
 * TaskGroup, and whole groups move from the waiting list to the running list. maxConcurrent limits
 * the number of running groups, not tasks. A finishing task is removed from whichever list holds
 * it, and a pump is then posted to start the next waiting groups. Scheduling happens in addTask
 * when autoSchedule is set, in resume, and after each finished task.
 */
package net.vallara.ads.common.task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.vallara.ads.common.utils.LogUtils;

public class TaskDispatcher {
    /**
     * Pump posted by onTaskFinished. It is replaced on each finish, so several finishes before it
     * runs lead to a single pump.
     */
    private CancellableRunner pendingPump;
    private boolean paused;
    private int maxConcurrent;
    public List<List<Task>> runningTasks;
    public List<List<Task>> waitingTasks;
    private boolean autoSchedule;

    public final void addTask(Task task, boolean toFront) {
        if (task != null) {
            task.queue = this;
            // A task that joined a running group is already scheduled
            if (findGroupIndex(task, this.runningTasks) < 0) {
                int index = findGroupIndex(task, this.waitingTasks);
                if (index < 0) {
                    index = this.waitingTasks.size();
                    List<Task> newGroup = new ArrayList<>();
                    newGroup.add(task);
                    this.waitingTasks.add(newGroup);
                }
                // toFront moves the task's group, whether new or joined, to the head of the
                // waiting list so the next pump starts it first.
                if (toFront && index != 0) {
                    this.waitingTasks.add(0, this.waitingTasks.remove(index));
                }
                LogUtils.log("Wait List:" + this.waitingTasks.size() + "  Work List:" + this.runningTasks.size());
                if (this.autoSchedule) {
                    pump();
                }
            }
        }
    }

    public TaskDispatcher() {
        this(10);
    }

    /**
     * Removes the first occurrence of the task from any group and drops that group if it is now
     * empty. For example, removing C from [[A,B],[C]] leaves [[A,B]].
     */
    private static boolean removeTask(Task task, List<List<Task>> list) {
        boolean removed = false;
        Iterator<List<Task>> it = list.iterator();
        List<Task> group = null;
        while (it.hasNext()) {
            group = it.next();
            if (group.remove(task)) {
                removed = true;
                break;
            }
        }
        if (removed && group.isEmpty()) {
            list.remove(group);
        }
        return removed;
    }

    // Adds the task to the first group whose head it conflicts with and returns that group's index
    private static int findGroupIndex(Task task, List<List<Task>> list) {
        for (int i = 0; i < list.size(); i++) {
            List<Task> group = list.get(i);
            if (!group.isEmpty()) {
                Task first = group.get(0);
                if (task.conflictsWith(first)) {
                    // Every task in one list group shares one TaskGroup, so the joining task takes
                    // over that group's state.
                    task.setGroup(first.getGroup());
                    group.add(task);
                    return i;
                }
            }
        }
        return -1;
    }

    public final void addTaskLast(Task task) {
        addTask(task, false);
    }

    public final void resume() {
        this.paused = false;
        pump();
    }

    public TaskDispatcher(int maxConcurrent) {
        this(maxConcurrent, true);
    }

    /**
     * Checks the running list first and then the waiting list, since a cancelled task may never
     * have started.
     */
    public void onTaskFinished(Task task) {
        if (!removeTask(task, this.runningTasks)) {
            removeTask(task, this.waitingTasks);
        }
        if (this.runningTasks.isEmpty() && this.waitingTasks.isEmpty()) {
            LogUtils.log("Task dispatcher becomes empty.");
        }
        if (this.pendingPump != null) {
            this.pendingPump.cancel();
        }
        this.pendingPump = new CancellableRunner();
        this.pendingPump.post(new Runnable() {
            public final void run() {
                TaskDispatcher.this.pump();
            }
        });
    }

    protected final void pump() {
        if (!this.paused) {
            // Example: with maxConcurrent 2, one running group and three waiting, only the first
            // waiting group is moved.
            while (this.runningTasks.size() < this.maxConcurrent && this.waitingTasks.size() > 0) {
                List<Task> list = this.waitingTasks.get(0);
                this.waitingTasks.remove(0);
                this.runningTasks.add(list);
                // Iterates a copy because starting a task can finish it at once, and finishing
                // removes it from this list through onTaskFinished.
                for (Task task : new ArrayList<>(list)) {
                    task.start();
                    LogUtils.log("Start task:" + task);
                }
            }
            LogUtils.log("Wait List:" + this.waitingTasks.size() + "  Work List:" + this.runningTasks.size());
        }
    }

    /**
     * Relies on cancel detaching each task, which removes it from its list and drops emptied
     * groups, so both loops advance. Running groups are left untouched.
     */
    public final void cancelAll() {
        while (!this.waitingTasks.isEmpty()) {
            List<Task> list = this.waitingTasks.get(0);
            while (!list.isEmpty()) {
                list.get(0).cancel();
            }
        }
    }

    public TaskDispatcher(int maxConcurrent, boolean autoSchedule) {
        this.maxConcurrent = maxConcurrent;
        this.runningTasks = new ArrayList<>(maxConcurrent);
        this.waitingTasks = new ArrayList<>();
        this.autoSchedule = autoSchedule;
    }

    /**
     * Example: running groups of sizes 2 and 1 plus 3 waiting tasks give 6.
     */
    public final int getTaskCount() {
        int count = 0;
        Iterator<List<Task>> it = this.runningTasks.iterator();
        while (it.hasNext()) {
            count = it.next().size() + count;
        }
        // Adds the waiting tasks to the running task total.
        return getWaitingTasks().size() + count;
    }

    public final List<Task> getWaitingTasks() {
        List<Task> result = new ArrayList<>();
        Iterator<List<Task>> it = this.waitingTasks.iterator();
        while (it.hasNext()) {
            result.addAll(it.next());
        }
        return result;
    }
}
