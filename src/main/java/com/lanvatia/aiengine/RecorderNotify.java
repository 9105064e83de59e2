/*
 * Lazily created singleton that passes recording start and stop to one listener set by the app.
 * Each fire method reads the current listener and, if one is set, posts the call to
 * SharedExecutor.callbackExecutor, then logs how long the listener took. A new listener replaces
 * the old one; null turns notifications off.
 */
package com.lanvatia.aiengine;

import com.lanvatia.aiengine.inner.AILog;
import com.lanvatia.aiengine.inner.SharedExecutor;

public class RecorderNotify {
    public interface Listener {
        /**
         * 录音启动时在回调线程中触发
         */
        void onRecordStart();

        /**
         * 录音停止时在回调线程中触发
         */
        void onRecordStop();
    } // PUBLIC-INTERFACE

    private RecorderNotify() {}
    private static RecorderNotify instance;

    private Listener listener = null;

    public static RecorderNotify sharedInstance() {
        if (instance == null) {
            synchronized (RecorderNotify.class) {
                if (instance == null) {
                    instance = new RecorderNotify();
                }
            }
        }
        return instance;
    }

    public void fireOnStart() {
        // The listener is read once here, so the queued task calls the listener set at fire time
        // even if setListener replaces it before the task runs.
        final Listener listener = this.listener;
        if (listener != null) {
            SharedExecutor.callbackExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    // Nanoseconds divided by 1,000,000 give milliseconds; for example, 3,500,000
                    // ns becomes 3 ms. The logged difference is the listener's run time in
                    // milliseconds.
                    long t1 = System.nanoTime() / 1000000;
                    listener.onRecordStart();
                    long t2 = System.nanoTime() / 1000000;
                    AILog.i("lanvatia", listener.getClass().getName() + ".onRecordStart() cost time: " + (t2 - t1)/*ms*/);
                }
            });
        }
    }

    public void fireOnStop() {
        final Listener listener = this.listener;
        if (listener != null) {
            SharedExecutor.callbackExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    long t1 = System.nanoTime() / 1000000;
                    listener.onRecordStop();
                    long t2 = System.nanoTime() / 1000000;
                    AILog.i("lanvatia", listener.getClass().getName() + ".onRecordStop() cost time: " + (t2 - t1)/*ms*/);
                }
            });
        }
    }

    // Listener
    public void setListener(Listener l) {
        // Takes effect on the next fire call; calls already queued still go to the earlier
        // listener.
        listener = l;
    }
}
