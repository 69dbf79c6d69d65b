/*
 * Creates threads that all share one name, "t-" plus the given name, and all get the priority
 * fixed at construction.
 */
package com.quavador.lite;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    private int priority = Thread.NORM_PRIORITY;
    private String threadName;

    public NamedThreadFactory(String name, int priority) {
        this.threadName = ("t-" + name);
        this.priority = priority;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, this.threadName);

        if (thread.isDaemon()) {
            thread.setDaemon(true);
        }

        // setPriority throws IllegalArgumentException outside MIN_PRIORITY to MAX_PRIORITY, so a
        // bad priority surfaces here, not in the constructor.
        if (thread.getPriority() != this.priority) {
            thread.setPriority(this.priority);
        }

        return thread;
    }
}
