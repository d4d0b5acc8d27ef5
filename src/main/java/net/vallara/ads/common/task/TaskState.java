/*
 * Integer task states. IDLE is 0, so an int state field starts out idle.
 */
package net.vallara.ads.common.task;

/**
 * States of a Task and a TaskGroup.
 */
public final class TaskState {
    public static final int IDLE = 0;
    public static final int RUNNING = 1;
    public static final int FAILED = 2;
    public static final int CANCELLED = 3;
    public static final int FINISHED = 4;
}
