/*
 * Evaluation session whose audio is pushed in by the caller through feed. The caller-thread
 * methods start, feed and stop only validate call order and append commands to cmdList under
 * syncObj. run, on an engine thread, pops and executes those commands one at a time, so startCmd,
 * feedCmd and stopCmd run in queue order on that thread. When VAD applies, audio passes through
 * engine.vad, which may replace it with a stripped version before it reaches the ServiceTask. Task
 * callbacks become fire events, and a final result or any error calls close, which ends run's loop
 * so doClose can release VAD state and the task.
 */
package com.lanvatia.aiengine4;

import com.lanvatia.aiengine4.nativewrap.Vad;

import java.util.Arrays;
import java.util.LinkedList;


import org.json.JSONException;
import org.json.JSONObject;

class EvalByFeed extends Eval {
    /**
     * Lock and wait/notify monitor shared by the caller-side methods, close and run; it guards the
     * flags and cmdList.
     */
    private final Object syncObj = new Object();
    /**
     * started and stopped are set only after a command is actually queued, so calls made after the
     * session closed leave them false.
     */
    private boolean started = false;
    private boolean stopped = false;
    /**
     * Once true it never goes back; run reads it on every pass and exits.
     */
    private boolean cancelOrClosed = false;
    private final LinkedList<Runnable> cmdList = new LinkedList<>();

    private EvalStartParam startParam = null;
    private ServiceTask task = null;
    /**
     * vadStarted records that startCmd started engine.vad, and vadReset records that it was
     * already reset, so doClose never resets it twice.
     */
    private boolean vadStarted = false;
    private boolean vadReset = false;

    public EvalByFeed(Engine engine) {
        super(engine);
    }

    private void close() {
        AILog.i("ChivoxAIEngine4", "eval close %s", tokenId);

        synchronized (syncObj) {
            // Only the first close sets the flag; notify wakes run from its 200 ms wait so it
            // exits promptly instead of after the timeout.
            if (cancelOrClosed != true) {
                cancelOrClosed = true;
                syncObj.notify();
            }
        }
    }

    private void doClose() {

        // Runs once, on the engine thread after run leaves its loop; VAD is reset only if startCmd
        // started it and stopCmd did not already reset it, and reset errors are ignored during
        // teardown.
        if (vadStarted && !vadReset) {
            if (engine.vad != null && vadEnable(startParam) && isWavAudio(startParam)) {
                try {
                    engine.vad.reset();
                } catch (AgnException e) {}
                vadReset = true;
            }
        }

        if (task != null) {
            task.close();
            task = null;
        }
    }

    private void feedCmd(byte[] data) {
        // Empty chunks are skipped; feed itself never queues one because its loop does not run for
        // zero length.
        if (data.length == 0) {
            return;
        }

        // Relies on startCmd having set startParam and task; if startCmd failed, its close() makes
        // run exit before any later queued command runs.
        EvalStartParam param = startParam;
        byte[] sdata = data;

        // Intensity is measured on the raw chunk, before VAD stripping.
        if (param.soundIntensityEnable && isWavAudio(param)) {
            fireSoundIntensity(Vad.soundIntensity(sdata, sdata.length));
        }

        try {
            if (engine.vad != null && vadEnable(startParam) && isWavAudio(startParam)) {
                engine.vad.feed(data, data.length);
                byte[][] word = {null};
                // spit returns its output through the one-element array; in strip mode that output
                // replaces the chunk, and a null or empty result means nothing is fed to the task
                // this time.
                int vadStatus = engine.vad.spit(word);
                if (engine.vad.isStrip()) {
                    sdata = word[0];
                }
                fireVadStatus(vadStatus);
            }

            if (sdata != null && sdata.length > 0)
                task.feedCmd(sdata);

        } catch (AgnException e) {
            // On failure the error is delivered as a final event and the session is closed.
            fireException(e);
            close();
        }
    }

    private void startCmd(EvalStartParam param) {

        // Stored first so stopCmd and doClose can read the parameters even if a later step fails.
        startParam = param;

        try {
            if ((engine.vad != null) && vadEnable(param) && isWavAudio(param)) {
                JSONObject vadParam = new JSONObject();
                try {
                    vadParam.put("vad", param.vad.json);
                } catch (JSONException e) {
                    throw new AgnException("internal error: JSONException in doStart() while make vadParam", 60019);
                }

                // engine.vad belongs to the engine rather than this session, so it is reset before
                // being started with this session's vad settings.
                engine.vad.reset();
                engine.vad.start(vadParam);
                vadStarted = true;
            }

            ServiceTaskCallback cb = new ServiceTaskCallback();
            // Task callbacks come back through the static invokers into the private handlers,
            // which fire events and close on a final one.
            cb.onJson = (last, json) -> {
                EvalByFeed.invokeTaskJson(EvalByFeed.this, last, json);
            };
            cb.onBinary = (last, data) -> {
                EvalByFeed.invokeTaskBinary(EvalByFeed.this, last, data);
            };
            cb.onException = (ex) -> {
                EvalByFeed.invokeTaskException(EvalByFeed.this, ex);
            };

            // newTask throws AgnException when the requested service is not configured, and that
            // lands in the catch below.
            task = newTask(param.coreProvideType, cb);
            task.startCmd(param);

        } catch (AgnException e) {
            fireException(e);
            close();
        }
    }

    private void stopCmd() {
        try {

            // Holds whatever audio the VAD releases when flushed; it stays null when VAD is not in
            // use.
            byte[] sdata = null;

            if (engine.vad != null && vadEnable(startParam) && isWavAudio(startParam)) {
                // Stopping the VAD flushes its last output, which is fed to the task before the
                // task is told to stop, so trailing audio still reaches it.
                engine.vad.stop();

                byte[][] word = {null};
                int vadStatus = engine.vad.spit(word);
                if (engine.vad.isStrip()) {
                    sdata = word[0];
                }
                fireVadStatus(vadStatus);

                try {
                    engine.vad.reset();
                } catch (AgnException e) {}

                // Marks the reset as done so doClose skips it.
                vadReset = true;
            }

            if (sdata != null && sdata.length > 0)
                task.feedCmd(sdata);

            task.stopCmd();

        } catch (AgnException e) {
            fireException(e);
            close();
        }
    }

    private void onTaskJsonCallback(boolean last, JSONObject json) {
        // A final result ends the session: close stops run's loop, and doClose then releases the
        // task.
        fireJson(last, json);
        if (last) {
            close();
        }
    }

    private void onTaskBinaryCallback(boolean last, byte[] data) {
        fireBinary(last, data);
        if (last) {
            close();
        }
    }

    private void onTaskExceptionCallback(AgnException exception) {
        fireException(exception);
        close();
    }

    /**
     * Static invokers let queued runnables and task callbacks reach the private command and
     * callback methods.
     */
    public static void invokeTaskException(EvalByFeed feed, AgnException exception) {
        feed.onTaskExceptionCallback(exception);
    }

    public static void invokeFeed(EvalByFeed feed, byte[] data) {
        feed.feedCmd(data);
    }

    public static void invokeStop(EvalByFeed feed) {
        feed.stopCmd();
    }

    public static void invokeStart(EvalByFeed feed, EvalStartParam param) {
        feed.startCmd(param);
    }

    public static void invokeTaskBinary(EvalByFeed feed, boolean last, byte[] data) {
        feed.onTaskBinaryCallback(last, data);
    }

    public static void invokeTaskJson(EvalByFeed feed, boolean last, JSONObject json) {
        feed.onTaskJsonCallback(last, json);
    }

    // outer thread caller

    @Override
    public void feed(byte[] data, int length) throws AgnException {
        // The effective length is min(data.length, max(length, 0)); for a 10000-byte array, length
        // 4000 uses the first 4000 bytes and length -1 uses none.
        int dataLength = data.length;
        if (length < 0) length = 0;
        if (length < dataLength) dataLength = length;
        AILog.i("ChivoxAIEngine4", "eval feed %s %d", tokenId, dataLength);

        synchronized (syncObj) {
            if (started != true) {
                throw new AgnException("interface calls in wrong order: don't call feed before start", 60011);
            } else if (stopped != false) {
                throw new AgnException("interface calls in wrong order: don't call feed after stop", 60011);
            }

            // Feeding after cancel or close is silently ignored.
            if (cancelOrClosed != true) {
                // Splits the audio into 8192-byte copies, but once 12288 bytes or fewer remain
                // they go out as one final chunk, so after any split the tail is longer than 4096
                // bytes. Example with 20000 bytes: notePos 12288 < 20000 gives [0,8192); then
                // notePos 20480 >= 20000 gives [8192,20000), a chunk of 11808 bytes.
                int curPos = 0;
                int extPos = 8192;
                int notePos = curPos + 12288;
                while (curPos < dataLength) {
                    byte[] buf;
                    // avoid remnant buffer less than the default length
                    if (notePos < dataLength) {
                        buf = Arrays.copyOfRange(data, curPos, extPos);
                    } else {
                        buf = Arrays.copyOfRange(data, curPos, dataLength);
                        extPos = dataLength;
                    }
                    // Each chunk is a copy, so the caller may reuse data once feed returns.
                    cmdList.addLast(new EvalDispatchRunnable(this, 0, buf));
                    curPos = extPos;
                    extPos += 8192;
                    notePos = curPos + 12288;
                }

                syncObj.notify();
            }
        }
    }

    @Override
    public void start(JSONObject jsonParam) throws AgnException {
        AILog.i("ChivoxAIEngine4", "eval start %s %s", tokenId, jsonParam.toString());

        JSONObject js;
        try {
            // The parameters are copied through their string form so later changes to jsonParam do
            // not affect this session; a JSONException here is reported as 60019.
            js = new JSONObject(jsonParam.toString());
        } catch (JSONException e) {
            throw new AgnException("internal error: JSONException", 60019);
        }

        EvalStartParam param = new EvalStartParam(js);

        synchronized (syncObj) {
            if (this.started != false) {
                throw new AgnException("interface calls in wrong order: don't call start repeatedly", 60011);
            }
            // If already cancelled, start does nothing and started stays false, so later feed or
            // stop calls fail with 60011.
            if (cancelOrClosed != true) {
                cmdList.addLast(new EvalDispatchRunnable(this, 1, param));
                syncObj.notify();

                try {
                    // If registering with the engine fails, the queued start command is removed
                    // and started stays false.
                    engine.appendEval(this);
                } catch (AgnException e) {
                    // remove from cmdList
                    cmdList.clear();
                    throw e;
                }

                started = true;
            }
        }
    }

    /**
     * sneakyThrow lets AgnException escape although stop() declares no checked exception.
     */
    @Override
    public void stop() {
        AILog.i("ChivoxAIEngine4", "eval stop %s", tokenId);

        try {
            synchronized (syncObj) {
                if (started != true) {
                    throw new AgnException("interface calls in wrong order: don't call stop before start", 60011);
                }
                if (stopped != false) {
                    throw new AgnException("interface calls in wrong order: don't call stop repeatedly", 60011);
                }

                if (cancelOrClosed != true) {
                    // The stop command queues behind every feed chunk already added, so stopCmd
                    // runs only after all of them have been fed.
                    cmdList.addLast(new ObjectSwitchRunnable(this, 2));
                    syncObj.notify();
                    stopped = true;
                }
            }
        }
        catch (AgnException e) {
            throw EvalByRecorder.sneakyThrow(e);
        }
    }

    @Override
    public void cancel() {
        // cancel only flags closure; run does the teardown on its own thread and drops any
        // commands still queued.
        close();
    }

    // engine thread caller

    /** print "eval exited" message at the end */
    @Override
    public void run() {
        AILog.i("ChivoxAIEngine4", "eval run %s", tokenId);

        Runnable cmd;
        boolean cancelOrClosed;

        while (true) {
            synchronized (syncObj) {
                // The flag is copied under the lock, and the command runs outside it so callers
                // can keep queuing while it executes.
                cancelOrClosed = this.cancelOrClosed;
                if (cancelOrClosed != true) {
                    if (!cmdList.isEmpty()) {
                        cmd = cmdList.getFirst();
                        cmdList.removeFirst();
                    } else {
                        cmd = null;
                    }
                } else {
                    break;
                }
            }

            if (cmd != null) {
                cmd.run();
                // Yielding gives other threads a chance to run between commands.
                Thread.yield();
            } else {
                synchronized (syncObj) {
                    try {
                        // With an empty queue, waits up to 200 ms or until start, feed, stop or
                        // close notifies, then checks again.
                        syncObj.wait(200);
                    } catch (InterruptedException e) {
                        // Restore the interrupted status
                        Thread.currentThread().interrupt();
                    }
                }
            } /* isEmpty */
        } /* cancelOrClosed */

        // Teardown runs on this thread once the loop ends, even if commands are still left in
        // cmdList.
        doClose();

        AILog.i("ChivoxAIEngine4", "eval exited %s", tokenId);
    }
}
