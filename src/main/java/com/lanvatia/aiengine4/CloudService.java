/*
 * Queues cloud service tasks and runs them one at a time on a worker thread, with one shared
 * OkHttpClient. load() must run once before newTask(), which enqueues and wakes the worker.
 * close() stops the loop, closes the running task and every queued one, then waits for the worker
 * to exit.
 */
package com.lanvatia.aiengine4;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

class CloudService {
    OkHttpClient httpClient;

    private final Object syncObj = new Object();
    private final LinkedList<ServiceTask> taskQueue = new LinkedList<>();
    private ServiceTask curTask = null;

    private boolean loaded = false;
    private boolean closed = false;
    private final Thread workThread = new Thread(new Runnable() {
        @Override
        public void run() {
            CloudService.this.run();
        }
    });

    public CloudService(EngineCfg cfg){
        // The single connectTimeout setting, in seconds, bounds both connecting and reading.
        int timeoutInSeconds = cfg.cloud.connectTimeout;
        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(timeoutInSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutInSeconds, TimeUnit.SECONDS)
                .build();
    }

    private void run() {
        AILog.i("ChivoxAIEngine4", "cloud-service work-thread run");

        while(true){
            ServiceTask task;
            synchronized (this.syncObj) {
                // Closed is checked before polling, so tasks still queued at close never run; close()
                // closes them instead.
                if(this.closed){
                    break;
                }
                task = this.taskQueue.poll();
                // curTask becomes null whenever the queue was empty, so close() only sees a task
                // the worker has actually taken.
                this.curTask = task;
            }

            if(task != null){
                // Runs outside the lock so close() can take syncObj and close this task while it
                // is still running.
                task.run();
                Thread.yield();
            }
            else{
                synchronized (this.syncObj) {
                    try {
                        this.syncObj.wait(200);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }

        AILog.i("ChivoxAIEngine4", "cloud-service work-thread exited");
    }

    public void close(){
        AILog.i("ChivoxAIEngine4", "cloud-service close");
        ServiceTask taskToClose = null;
        LinkedList<ServiceTask> pending = null;
        synchronized (syncObj){
            if(this.closed) return;
            this.closed = true;
            // Never loaded means newTask() never succeeded and the worker never started, so
            // nothing is queued or running.
            if(!this.loaded) return;

            taskToClose = this.curTask;
            // Tasks still waiting in the queue will never run; they are closed below.
            pending = new LinkedList<>(this.taskQueue);
            this.taskQueue.clear();
            this.syncObj.notify();
        }

        // Closing happens after syncObj is released: with task A running and B queued, A is closed
        // through curTask, B through pending, and the worker breaks on its next locked check.
        if(taskToClose != null){
            taskToClose.close();
        }
        for (ServiceTask t : pending) {
            t.close();
        }
        try {
            // The join must stay outside the lock, because the worker needs syncObj to read closed
            // and leave its loop.
            this.workThread.join();
        }
        catch (InterruptedException ex){
            Thread.currentThread().interrupt();
        }
        AILog.i("ChivoxAIEngine4", "cloud-service close done");
    }

    /**
     * A service loads at most once and never after close(); either misuse throws code 60019.
     */
    public void load() throws AgnException {
        AILog.i("ChivoxAIEngine4", "cloud-service load");
        synchronized (this.syncObj){
            if(this.closed){
                throw new AgnException("internal error: cloud-service: don't load a closed service", 60019);
            }

            if(this.loaded){
                throw new AgnException("internal error: cloud-service: don't load a loaded service", 60019);
            }

            this.loaded = true;
            this.workThread.start();
        }
    }

    public CloudServiceTask newTask(Engine engine, String config, ServiceTaskCallback callback) throws AgnException {
        synchronized (this.syncObj){
            if(this.closed){
                throw new AgnException("internal error: cloud-service: newTask() on a closed service", 60019);
            }

            if(!this.loaded){
                throw new AgnException("internal error: cloud-service: newTask() on an unloaded service", 60019);
            }

            // Creating and queueing under the lock means close() either makes this call throw or
            // finds the task in the queue and closes it.
            CloudServiceTask task = new CloudServiceTask(engine, config, this, callback);
            if(!this.taskQueue.offer(task)){
                throw new AgnException("internal error: cloud-service: append to task-queue fail", 60019);
            }
            this.syncObj.notify();
            return task;
        }
    }

    /**
     * Runs the loop on the caller's thread instead of workThread.
     */
    static void runWorker(CloudService service) {
        service.run();
    }
}
