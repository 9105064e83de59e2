/*
 * Owns a native kernel and one work thread that runs queued ServiceTasks one at a time, in the
 * order newTask() added them. load() must come first: it loads the configured cores and starts the
 * thread, and newTask() refuses to work before it or after close(). close() marks the service
 * closed, closes the task being run and every task still queued, waits for the thread to exit and
 * only then closes the kernel. The queue, curTask and both flags are guarded by syncObj.
 */
package com.lanvatia.aiengine4;

import com.lanvatia.aiengine4.nativewrap.NativeKernel;

import java.util.LinkedList;

class NativeService {

    final NativeKernel kernel = new NativeKernel();

    private final EngineCfg cfg;

    private final Object syncObj = new Object();
    private final LinkedList<ServiceTask> taskQueue = new LinkedList<>();
    /**
     * The task run() most recently took, null while idle, so close() can close it.
     */
    private ServiceTask curTask = null;
    private boolean loaded = false;
    private boolean closed = false;
    /**
     * Created with the service but started only by load().
     */
    private final Thread workThread = new Thread(()->{ run(); });

    public NativeService(EngineCfg cfg) {
        this.cfg = cfg;
    }

    private void run() {
        AILog.i("ChivoxAIEngine4", "native-service work-thread run");
        for (;;) {
            ServiceTask task = null;
            synchronized (syncObj) {
                if (closed) { break; }
                task = taskQueue.poll();
                curTask = task;
            }
            if (task != null ) {
                // Runs outside the lock, so newTask() and close() are not blocked while a task
                // executes.
                task.run();
                Thread.yield();
            }
            else {
                synchronized (syncObj) {
                    try {
                        // Sleeps up to 200 ms or until newTask() or close() notifies, then
                        // rechecks.
                        syncObj.wait(200);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
        AILog.i("ChivoxAIEngine4", "native-service work-thread exited");
    }

    public void close() {
        AILog.i("ChivoxAIEngine4", "native-service close");
        ServiceTask task = null;
        LinkedList<ServiceTask> pending = null;
        synchronized (syncObj) {
            if (closed) { return ; }
            closed = true;
            // A never-loaded service has no running thread, so it returns without joining or
            // closing the kernel.
            if (!loaded) { return ; }
            task = curTask;
            // Tasks still waiting in the queue will never run; they are closed below.
            pending = new LinkedList<>(taskQueue);
            taskQueue.clear();
            syncObj.notify();
        }
        // Tasks are closed after syncObj has been released.
        if (task != null) {
            task.close();
        }
        for (ServiceTask t : pending) {
            t.close();
        }
        try {
            // Waits for run() to return, so kernel.close() never overlaps a running task.
            workThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        kernel.close();
        AILog.i("ChivoxAIEngine4", "native-service close done");
    }

    public void load() throws AgnException {
        AILog.i("ChivoxAIEngine4", "native-service load");
        synchronized (syncObj) {
            if (closed) {
                throw new AgnException("internal error: native-service: don't load a closed service", 60019);
            }
            if (loaded) {
                throw new AgnException("internal error: native-service: don't load a loaded service", 60019);
            }
            // If loading the cores throws, loaded stays false and the thread is not started, so
            // load() can be attempted again.
            kernel.load(cfg.native_.cores);
            loaded = true;
            workThread.start();
        }
    }

    public NativeServiceTask newTask(Engine engine, String coreProvideType, ServiceTaskCallback cb) throws AgnException {
        NativeServiceTask task = null;
        synchronized (syncObj) {
            if (closed) {
                throw new AgnException("internal error: native-service: newTask() on a closed service", 60019);
            }
            if (!loaded) {
                throw new AgnException("internal error: native-service: newTask() on an unloaded service", 60019);
            }
            task = new NativeServiceTask(engine, coreProvideType, this, cb);
            if (!taskQueue.offer(task)) {
                throw new AgnException("internal error: native-service: append to task-queue fail", 60019);
            }

            syncObj.notify();
        }
        return task;
    }

    /**
     * Runs the service loop on the calling thread.
     */
    static void runWorkThread(NativeService service) {
        service.run();
    }
}
