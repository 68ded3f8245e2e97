package app.async.tasks;

/**
 * A TaskRunner that can also run tasks after a delay.
 */
public interface DelayedTaskRunner extends TaskRunner
{
    /**
     * Submits the task for execution after the given delay
     */
    void execute(Runnable r, long delay);
}
