/*
 * Runnable shared by RecorderWorker: mode 0 runs the whole capture loop on the thread the
 * constructor starts, and any other mode delivers the start callback.
 */
package com.lanvatia.aiengine4.media;

public final class RecorderWorkerRunnable implements Runnable {

    public final int mode;

    public final RecorderWorker worker;

    public RecorderWorkerRunnable(RecorderWorker worker, int mode) {
        this.mode = mode;
        this.worker = worker;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: worker.run(); break;
            default: RecorderWorker.dispatchStart(worker); break;
        }
    }
}
