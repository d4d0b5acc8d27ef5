/*
 * Checks TaskDispatcher's scheduling. Conflicting tasks join one group that executes once. A task
 * added with true goes ahead of the waiting ones, and a finished task lets the next waiting group
 * start. cancelAll touches only waiting tasks, and a group failure reaches every task in the
 * group. KeyTask makes tasks conflict by key, and Group counts its executions.
 */
package net.vallara.ads.common.task;

import static net.vallara.ads.AdsTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.List;

import net.vallara.ads.common.utils.ErrorInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {

    static final class Group extends TaskGroup {
        /**
         * Counts execute calls, so the tests can see that a shared group ran once.
         */
        int executions = 0;

        @Override
        public void execute() {
            executions++;
        }

        void failWith(ErrorInfo error) {
            // Exposes the group's fail so a test can fail a whole group.
            fail(error);
        }
    }

    /** Tasks with the same key conflict. */
    static final class KeyTask extends Task {
        final String key;
        ErrorInfo error;

        KeyTask(String key) {
            // Each task starts with its own group; the dispatcher is what makes conflicting tasks
            // share one.
            super(new Group());
            this.key = key;
        }

        Group group() {
            return (Group) getGroup();
        }

        @Override
        public boolean conflictsWith(Task task) {
            // The cast assumes the dispatcher holds only KeyTasks.
            return key.equals(((KeyTask) task).key);
        }

        @Override
        public void fail(ErrorInfo error) {
            // The error is recorded before the super call, so the test can check which error each
            // task received.
            this.error = error;
            super.fail(error);
        }
    }

    @Test
    public void conflictingTasksShareOneGroupThatExecutesOnce() {
        // With this dispatcher nothing executes until resume, as the asserts before and after
        // resume show.
        TaskDispatcher dispatcher = new TaskDispatcher(10, false);
        KeyTask first = new KeyTask("a");
        KeyTask second = new KeyTask("a");
        dispatcher.addTaskLast(first);
        dispatcher.addTaskLast(second);
        dispatcher.addTask(new KeyTask("b"), true);
        // The second "a" task joins the first rather than adding a waiting entry, yet it still
        // counts toward getTaskCount.
        assertEquals(2, dispatcher.waitingTasks.size());
        // Adding with true put "b" ahead of the earlier "a" entry.
        assertEquals("b", ((KeyTask) dispatcher.getWaitingTasks().get(0)).key);
        assertEquals(3, dispatcher.getTaskCount());
        dispatcher.resume();
        assertSame(first.group(), second.group());
        assertEquals(1, first.group().executions);
        assertEquals(TaskState.RUNNING, second.state);
        KeyTask late = new KeyTask("a");
        // A conflicting task added while its group runs joins that group without executing it
        // again.
        dispatcher.addTaskLast(late);
        assertEquals(1, first.group().executions);
        assertEquals(4, dispatcher.getTaskCount());
    }

    @Test
    public void aFinishedTaskLetsTheNextWaitingGroupStart() {
        // With a limit of one running task, the second task waits until the first ends.
        TaskDispatcher dispatcher = new TaskDispatcher(1);
        KeyTask first = new KeyTask("a");
        KeyTask second = new KeyTask("b");
        dispatcher.addTaskLast(first);
        dispatcher.addTaskLast(second);
        assertEquals(1, dispatcher.runningTasks.size());
        assertEquals(0, second.group().executions);
        first.complete();
        assertEquals(TaskState.FINISHED, first.state);
        // The next group starts from a posted task, so its execution shows only after the looper
        // runs.
        idle();
        assertEquals(1, second.group().executions);
        assertEquals(List.of(), dispatcher.getWaitingTasks());
    }

    @Test
    public void cancelAllCancelsOnlyTheWaitingTasks() {
        TaskDispatcher dispatcher = new TaskDispatcher(1);
        KeyTask running = new KeyTask("a");
        KeyTask waiting = new KeyTask("b");
        dispatcher.addTaskLast(running);
        dispatcher.addTaskLast(waiting);
        dispatcher.cancelAll();
        assertEquals(TaskState.CANCELLED, waiting.state);
        assertEquals(TaskState.RUNNING, running.state);
        // Only the running task is still counted after cancelAll.
        assertEquals(1, dispatcher.getTaskCount());
    }

    @Test
    public void aGroupFailureReachesEachOfItsTasks() {
        TaskDispatcher dispatcher = new TaskDispatcher();
        KeyTask first = new KeyTask("a");
        KeyTask second = new KeyTask("a");
        dispatcher.addTaskLast(first);
        dispatcher.addTaskLast(second);
        ErrorInfo error = new ErrorInfo(3, "no fill");
        // Failing the shared group once fails both of its tasks with the same ErrorInfo.
        first.group().failWith(error);
        idle();
        assertSame(error, first.error);
        assertSame(error, second.error);
        assertEquals(TaskState.FAILED, second.state);
        // The failed tasks leave the dispatcher, so nothing remains counted.
        assertEquals(0, dispatcher.getTaskCount());
    }
}
