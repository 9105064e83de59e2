/*
 * Wraps a task and runs it with handling chosen by mode: a priority set before running, catching
 * of Exception, or a plain pass-through whose toString shows the task.
 */
package playbilling.executor;

import android.os.Process;

import com.google.android.gms.internal.play_billing.F_2;

public final class ThreadPriorityRunnable implements Runnable {
    public final int mode;
    public final Runnable task;

    public ThreadPriorityRunnable(Runnable runnable, final int i) {
        this.mode = i;
        this.task = runnable;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // setThreadPriority applies to the calling thread, so this changes the pool thread
                // that runs the task.
                Process.setThreadPriority(0);
                task.run();
                return;
            case 1:
                try {
                    task.run();
                } catch (final Exception e) {
                    F_2.t("Executor", "Background execution failure.", e);
                }
                return;
            case 2:
                task.run();
                return;
            default:
                // On Android a higher value means lower priority, so this runs the task below mode
                // 0's priority of 0.
                Process.setThreadPriority(10);
                task.run();
        }
    }

    @Override
    public String toString() {
        switch (mode) {
            case 2:
                // Only mode 2 delegates to the task, so logs name the wrapped work instead of this
                // wrapper.
                return task.toString();
            default:
                return super.toString();
        }
    }
}
