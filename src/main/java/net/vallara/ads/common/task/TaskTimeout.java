package net.vallara.ads.common.task;

/**
 * The timeout of a task. A type only: no task sets one yet.
 */
final class TaskTimeout {
}
