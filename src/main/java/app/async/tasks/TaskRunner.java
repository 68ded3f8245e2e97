package app.async.tasks;

/**
 * Runs submitted tasks.
 */
public interface TaskRunner
{
    /**
     * Submits the task for execution
     */
    void execute(Runnable r);

    /**
     * Stops this runner; the interface leaves open what happens to tasks already submitted.
     */
    void teardown();
}
