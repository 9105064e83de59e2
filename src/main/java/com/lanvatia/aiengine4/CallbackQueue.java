/*
 * Runs submitted Runnable commands one at a time, in submission order, on a single worker thread.
 * submit() appends under syncObj and wakes the worker, start() launches the thread at most once,
 * and close() refuses further submissions while the worker still drains what is already queued
 * before exiting.
 */
package com.lanvatia.aiengine4;

import java.util.LinkedList;

class CallbackQueue {
    private final Object syncObj = new Object();
    private final LinkedList<Runnable> queue = new LinkedList<>();
    private boolean started = false;
    private boolean closed = false;

    Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            CallbackQueue.this.run();
        }
    });

    /**
     * Polls and reads closed in one locked step but runs the command outside the lock, so a slow
     * command never blocks submit() or close(); closed only ends the loop once the queue is empty.
     */
    private void run() {
        Runnable cmd;
        boolean closed;
        while(true) {
            synchronized(this.syncObj) {
                cmd = this.queue.poll();
                closed = this.closed;
            }
            if(cmd != null) {
                cmd.run();
                Thread.yield();
            } else if(closed) {
                return;
            } else {
                synchronized (this.syncObj) {
                    try {
                        // The 200 ms bound means a notify that lands between the poll and this
                        // wait only delays the next poll.
                        this.syncObj.wait(200L);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
    }

    public void close() {
        synchronized(this.syncObj) {
            if(!this.closed) {
                this.closed = true;
                // Without start() no worker is waiting, so no wake-up is needed.
                if(!this.started) {
                    return;
                }

                this.syncObj.notify();
            }
        }
    }

    public void start() {
        synchronized(this.syncObj) {
            if(!this.started) {
                this.started = true;
                this.thread.start();
            }
        }
    }

    public void submit(Runnable command) {
        synchronized(this.syncObj) {
            // After close() a submitted command is dropped without any error.
            if (!this.closed) {
                if (this.queue.offer(command)) {
                    this.syncObj.notify();
                }
            }
        }
    }

    /**
     * Runs the loop on the caller's thread instead of the owned thread.
     */
    static void runWorker(CallbackQueue queue) {
        queue.run();
    }
}
