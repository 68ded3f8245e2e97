package app.async.tasks;

import java.util.concurrent.ScheduledFuture;

/**
 * Schedules tasks to run after a delay, once or repeatedly.
 */
public interface Scheduler
{
    /**
     * Schedules the task to be executed after the specified delay time
     */
    ScheduledFuture<?> schedule(Runnable task, long delay);

    /**
     * Schedules the task to be executed repeatedly, starting after the initial delay specified.
     */
    ScheduledFuture<?> schedulePeriodic(Runnable task, long initialDelay, long period);

    /**
     * Stops this scheduler; the interface leaves open what happens to tasks already scheduled.
     */
    void teardown();
}
