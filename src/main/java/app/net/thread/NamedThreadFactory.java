/*
 * Wraps the JDK default thread factory and renames each thread it creates to the prefix, a dash
 * and a running count.
 */
package app.net.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 命名线程工厂
 */
public class NamedThreadFactory implements ThreadFactory {

    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

    /**
     * Starts at 1, so threads are named prefix-1, prefix-2 and so on. All threads made by this
     * factory share it.
     */
    public final AtomicInteger threadCount = new AtomicInteger(1);

    public final String namePrefix;

    public NamedThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = defaultFactory.newThread(r);
        thread.setName(namePrefix + "-" + threadCount.getAndIncrement());
        return thread;
    }
}
