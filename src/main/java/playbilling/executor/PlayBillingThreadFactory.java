/*
 * Builds threads on the default executor thread factory and names each one, in one of two modes
 * picked by the constructor. In mode 0 every thread gets the same given name, and its task is
 * wrapped so it first resets the thread priority to 0. In mode 1 threads are named from a counter
 * shared by all threads of this factory.
 */
package playbilling.executor;

import java.io.Serializable;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class PlayBillingThreadFactory implements ThreadFactory {

    public final ThreadFactory originalThreadFactory;
    // A fixed thread name in mode 0, a thread counter in mode 1
    public final Serializable threadNameTemplate;
    public final int mode;

    public PlayBillingThreadFactory() {
        this.mode = 1;
        originalThreadFactory = Executors.defaultThreadFactory();
        threadNameTemplate = new AtomicInteger(1);
    }

    public PlayBillingThreadFactory(final String threadNameTemplate) {
        this.mode = 0;
        this.originalThreadFactory = Executors.defaultThreadFactory();
        this.threadNameTemplate = threadNameTemplate;
    }

    @Override
    public final Thread newThread(final Runnable runnable) {
        switch (mode) {
            case 0:
                Thread thread = originalThreadFactory.newThread(new ThreadPriorityRunnable(runnable, 0));
                thread.setName((String) threadNameTemplate);
                return thread;
            default:
                final AtomicInteger atomicInteger = (AtomicInteger) threadNameTemplate;
                thread = originalThreadFactory.newThread(runnable);
                // getAndIncrement starts at 1, so successive threads are named
                // PlayBillingLibrary-1, -2, -3 and so on, with no duplicate names within one
                // factory.
                thread.setName("PlayBillingLibrary-" + atomicInteger.getAndIncrement());
                return thread;
        }
    }
}
