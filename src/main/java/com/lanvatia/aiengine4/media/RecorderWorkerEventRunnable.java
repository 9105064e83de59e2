/*
 * Carries one recorder event to the callback executor. Mode 0 passes a byte[] frame to
 * dispatchFrame; any other mode casts the payload to RecorderException for dispatchException, so
 * the payload type must match the mode.
 */
package com.lanvatia.aiengine4.media;

import java.io.Serializable;

public final class RecorderWorkerEventRunnable implements Runnable {

    public final int mode;

    public final RecorderWorker worker;

    public final Serializable payload;

    public RecorderWorkerEventRunnable(RecorderWorker worker, Serializable payload, int mode) {
        this.mode = mode;
        this.worker = worker;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: RecorderWorker.dispatchFrame(worker, (byte[])payload); break;
            default: RecorderWorker.dispatchException(worker, (RecorderException)payload); break;
        }
    }
}
