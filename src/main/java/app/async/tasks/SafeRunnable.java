package app.async.tasks;

import com.adjust.sdk.AdjustFactory;

/**
 * Wrapper for a Runnable that catches and logs any errors thrown by the Runnable.
 */
public class SafeRunnable implements Runnable
{
    /**
     * A null task throws NullPointerException inside run's try, so it is logged rather than
     * thrown.
     */
    public Runnable task;

    public SafeRunnable(Runnable task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        // Catching Throwable stops errors from reaching the calling thread; only the message and
        // class name are logged, not the stack trace.
        try
        {
            task.run();
        }
        catch (Throwable ex)
        {
            AdjustFactory.getLogger().error("Runnable error [%s] of type [%s]", ex.getMessage(), ex.getClass().getCanonicalName());
        }
    }
}
