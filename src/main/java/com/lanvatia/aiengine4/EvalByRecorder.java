/*
 * Runs one evaluation whose audio comes from the shared Recorder instead of feed(). start() copies
 * the parameters, starts the recorder and registers the eval with the engine. Recorder callbacks
 * then queue start, frame and stop commands on cmdList, and run() executes them one at a time in
 * arrival order. Each command passes audio through the engine's VAD when it is enabled for wav
 * audio, then on to a ServiceTask; a successful JSON or binary result, or any exception, closes
 * the eval. close() only sets a flag and stops the recorder, and run() sees the flag, leaves its
 * loop and releases the VAD and task in doClose().
 */
package com.lanvatia.aiengine4;

import android.content.Context;

import com.lanvatia.aiengine4.media.Recorder;
import com.lanvatia.aiengine4.media.RecorderException;
import com.lanvatia.aiengine4.media.RecorderListener;
import com.lanvatia.aiengine4.media.RecorderParam;
import com.lanvatia.aiengine4.nativewrap.Vad;

import java.io.File;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

class EvalByRecorder extends Eval {

    /**
     * Monitor guarding started, stopped, cancelOrClosed and cmdList; run() waits on it, and each
     * enqueue or close notifies it.
     */
    private final Object syncObj = new Object();

    /**
     * Set only after the recorder has started and the engine has accepted this eval; until then
     * recorder callbacks drop their work.
     */
    private boolean started = false;
    private boolean stopped = false;
    /**
     * Never cleared once true: run() exits on its next check, and later callbacks, start() and
     * stop() return without acting.
     */
    private boolean cancelOrClosed = false;
    /**
     * FIFO of commands built by recorder callbacks and drained by run().
     */
    private final LinkedList<Runnable> cmdList = new LinkedList<>();
    private final int recordDuration;
    private final File recordSave;

    // work thread 访问的变量
    private EvalStartParam startParam = null;
    /**
     * Created by startCmd() and closed and cleared by doClose().
     */
    private ServiceTask task = null;
    private boolean vadStarted = false;
    /**
     * True once the VAD has been reset after this eval used it, so stopCmd() and doClose() do not
     * both reset it.
     */
    private boolean vadReset = false;

    public EvalByRecorder(Engine engine, Eval.Builder builder) {
        super(engine);
        recordDuration = builder.recordDuration;
        recordSave = builder.recordSave;
    }

    /**
     * Only the first call acts. The notify wakes run() so it leaves its loop without waiting out
     * the 200 ms timeout, and the recorder is stopped here only if stop() has not already stopped
     * it.
     */
    private void close() {
        AILog.i("ChivoxAIEngine4", "eval close %s", tokenId);
        synchronized (syncObj) {
            if (cancelOrClosed) { return ; }
            cancelOrClosed = true;
            syncObj.notify();
            if (started && !stopped) {
                Recorder.sharedInstance().stop();
            }
        }
    }

    private void doClose() {

        // vad reset
        if (vadStarted) {
            // Resets the VAD only if startCmd() started it and stopCmd() has not already reset it;
            // a reset failure is ignored.
            if (!vadReset) {
                if (engine.vad != null) {
                    if (vadEnable(startParam) && isWavAudio(startParam)) {
                        try { engine.vad.reset(); } catch (AgnException ee) { /* IGNORE */ }
                        vadReset = true;
                    }
                }
            }
        }

        // task close
        if (task != null) {
            task.close();
            task = null;
        }
    }

    private void feedCmd(byte[] bytes) {
        // Empty frames are skipped entirely, so they produce neither a sound-intensity event nor a
        // VAD feed.
        if (bytes.length==0) { return; }
        if (startParam.soundIntensityEnable) {
            if (isWavAudio(startParam)) {
                // Intensity is measured on the raw frame, before any VAD stripping.
                fireSoundIntensity(Vad.soundIntensity(bytes, bytes.length));
            }
        }
        try {
            if (engine.vad != null && vadEnable(startParam) && isWavAudio(startParam)) {
                engine.vad.feed(bytes, bytes.length);
                // spit() writes into this one-slot array to hand back its output buffer.
                byte[][] output = new byte[][]{null};
                int status = engine.vad.spit(output);
                // In strip mode the frame is replaced by the VAD's output, which may be null or
                // empty; in that case nothing reaches the task for this frame.
                if (engine.vad.isStrip()) {
                    bytes = output[0];
                }
                fireVadStatus(status);
            }
            if (bytes != null && bytes.length>0) {
                task.feedCmd(bytes);
            }
        }
        catch (AgnException e) {
            // A VAD or task failure is reported and ends the eval, and commands still queued are
            // dropped once run() sees the close.
            fireException(e);
            close();
        }
    }

    @Override
    public void cancel() {
        close();
    }

    @Override
    public void feed(byte[] bytes, int len) { /* IGNORE */ }

    public void onRecorderException(Recorder recorder, RecorderException e) {
        AILog.i("ChivoxAIEngine4", "eval onRecorderException %s %s", tokenId, e.getMessage());
        // Recorder errors are always reported. They end the eval only when it has started and is
        // still open: code 60019 is raised and close() runs on a separate thread, not on the
        // recorder's callback thread.
        fireRecorderError(e);

        synchronized (syncObj) {
            if (!started) { return; }
            if (cancelOrClosed) { return ; }
        }

        fireException(new AgnException("recorder exception " + e.getMessage(), 60019));
        (new Thread(()->{ close(); })).start();
    }

    private void onRecorderFrame(Recorder recorder, byte[] bytes) {
        // Raw data is reported even before start() finishes or after close; only the queuing below
        // is gated.
        fireRecorderData(bytes);

        // start() holds syncObj while it starts the recorder, so a callback arriving from another
        // thread during start() waits here until started has been set.
        synchronized (syncObj) {
            if (!started) { return; }
            if (cancelOrClosed) { return ; }

            cmdList.addLast(()->{ feedCmd(bytes); });
            syncObj.notify();
        }
    }

    /**
     * A successful result finishes the eval; a result with ok false is only forwarded, and the
     * eval keeps running.
     */
    private void onTaskBinaryCallback(boolean ok, byte[] data) {
        fireBinary(ok, data);
        if (ok) { close(); }
    }

    private void onTaskExceptionCallback(AgnException e) {
        fireException(e);
        close();
    }

    private void onTaskJsonCallback(boolean ok, JSONObject data) {
        fireJson(ok, data);
        if (ok) { close(); }
    }

    private void onRecorderStart(Recorder recorder, EvalStartParam startParam) {
        AILog.i("ChivoxAIEngine4", "eval onRecorderStart %s", tokenId);
        fireRecorderStart();

        synchronized (syncObj) {
            if (!started) { return; }
            if (cancelOrClosed) { return ; }

            // The sp captured in startRecorder() is passed on, so startCmd() gets the same
            // parameters that configured the recorder.
            cmdList.addLast(()->{ startCmd(startParam); });
            syncObj.notify();
        }
    }

    private void onRecorderStop(Recorder recorder, File file, double d) {
        AILog.i("ChivoxAIEngine4", "eval onRecorderStop %s", tokenId);
        fireRecorderStop(file, d);

        synchronized (syncObj) {
            if (!started) { return; }
            if (cancelOrClosed) { return ; }

            // Queued behind every frame already received, so the VAD and task see all audio before
            // stopCmd() ends the stream.
            cmdList.addLast(()->{ stopCmd(); });
            syncObj.notify();
        }
    }

    @Override
    public void run() {
        AILog.i("ChivoxAIEngine4", "eval run %s", tokenId);
        // The loop ends only when cancelOrClosed is set; commands still in cmdList at that point
        // never run.
        while (true) {
            Runnable job = null;
            synchronized (syncObj) {
                if (cancelOrClosed) { break; }
                if (!cmdList.isEmpty()) {
                    job = cmdList.getFirst();
                    cmdList.removeFirst();
                }
            }

            if (job != null) {
                // Jobs run outside the lock, so recorder callbacks can keep queuing while a
                // command executes.
                job.run();
                Thread.yield();
                continue;
            }

            synchronized (syncObj) {
                try {
                    // With nothing queued it sleeps up to 200 ms or until notified, then rechecks
                    // the flag and the queue.
                    syncObj.wait(200);
                } catch (InterruptedException e) {
                    // Re-sets the interrupt flag and keeps looping; only cancelOrClosed ends the
                    // loop.
                    Thread.currentThread().interrupt();
                }
            }
        }
        // Cleanup happens here, on the loop's thread, after the last command has finished.
        doClose();
        AILog.i("ChivoxAIEngine4", "eval exited %s", tokenId);
    }

    @Override
    public void start(JSONObject jsonParam) throws AgnException {
        AILog.i("ChivoxAIEngine4", "eval start %s %s", tokenId, jsonParam.toString());
        JSONObject json;
        try {
            // Reparsing the string yields a separate object, so later edits to the caller's JSON
            // do not reach the parsed parameters.
            json = new JSONObject(jsonParam.toString());
        } catch (JSONException e) {
            throw new AgnException("internal error: JSONException", 60019);
        }
        EvalStartParam sp = new EvalStartParam(json);
        synchronized (syncObj) {
            // A second start() fails with 60011, while a start() after cancel() returns quietly
            // without starting anything.
            if (started) {
                throw new AgnException("interface calls in wrong order: don't call start repeatedly", 60011);
            }
            if (cancelOrClosed) { return ; }

            // The recorder starts while syncObj is held, so its callbacks cannot queue work until
            // started is set below.
            startRecorder(sp);
            try {
                engine.appendEval(this);
            }
            catch (AgnException e) {
                // If the engine rejects the eval, the already running recorder is stopped before
                // the error propagates, and started stays false.
                Recorder.sharedInstance().stop();
                throw e;
            }

            started = true;
        }
    }

    private void startCmd(EvalStartParam sp) {
        startParam = sp;
        try {

            // vad start
            if (engine.vad != null) {
                if (vadEnable(startParam) && isWavAudio(startParam)) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("vad", sp.vad.json);
                    } catch (JSONException e) {
                        throw new AgnException("internal error: JSONException in doStart() while make vadParam", 60019);
                    }
                    // The VAD is reset before it starts, then configured with the request's vad
                    // object nested under a "vad" key.
                    engine.vad.reset();
                    engine.vad.start(json);
                    vadStarted = true;
                }
            }

            // task start
            {
                ServiceTaskCallback cb = new ServiceTaskCallback();
                cb.onJson = (ok, data)->{ onTaskJsonCallback(ok, data); };
                cb.onBinary = (ok, data)->{ onTaskBinaryCallback(ok, data); };
                cb.onException = (ex)->{ onTaskExceptionCallback(ex); };
                // coreProvideType picks the task kind, and the callbacks route its results and
                // errors back into this eval's handlers.
                task = newTask(startParam.coreProvideType, cb);
                task.startCmd(startParam);
            }
        }
        catch (AgnException e) {
            fireException(e);
            close();
        }
    }

    @Override
    public void stop() {
        try {
            AILog.i("ChivoxAIEngine4", "eval stop %s", tokenId);
            synchronized (syncObj) {
                // Not started and a repeated stop both throw 60011, while an already closed eval
                // returns silently.
                if (!started) {
                    throw new AgnException("interface calls in wrong order: don't call stop before start", 60011);
                }
                if (stopped) {
                    throw new AgnException("interface calls in wrong order: don't call stop repeatedly", 60011);
                }
                if (cancelOrClosed) { return ; }

                Recorder.sharedInstance().stop();
                // Recorded so close() does not stop the recorder again; the stop command itself is
                // queued later by onRecorderStop().
                stopped = true;
            }
        }
        catch (AgnException e) {
            // stop() declares no checked exceptions, so the AgnException is rethrown unchecked
            // through sneakyThrow().
            throw sneakyThrow(e);
        }
    }

    // 不声明 throws 而抛出受检异常
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler accepts the checked
        // exception; erasure makes the cast a no-op at run time and the original exception
        // propagates unchanged. It never returns, and the return type only lets callers write
        // throw sneakyThrow(e).
        throw (T) thrown;
    }

    private void stopCmd() {
        try {

            // vad stop
            byte[] bytes = null;
            if (engine.vad != null) {
                if (vadEnable(startParam) && isWavAudio(startParam)) {
                    // Stopping the VAD flushes its remaining audio; in strip mode that tail is fed
                    // to the task before task.stopCmd().
                    engine.vad.stop();
                    byte[][] output = new byte[][]{null};
                    int status = engine.vad.spit(output);
                    if (engine.vad.isStrip()) {
                        bytes = output[0];
                    }
                    fireVadStatus(status);
                    // Reset and flagged here so doClose() does not reset the VAD again.
                    try { engine.vad.reset(); } catch (AgnException e) { /* IGNORE */ }
                    vadReset = true;
                }
            }

            // task stop
            if (bytes != null && bytes.length>0) {
                task.feedCmd(bytes);
            }
            task.stopCmd();
        }
        catch (AgnException e) {
            fireException(e);
            close();
        }
    }

    private void startRecorder(EvalStartParam sp) throws AgnException {
        AILog.i("ChivoxAIEngine4", "eval start recorder %s", tokenId);
        // An Android Context is required from the engine-wide provider; a missing provider or a
        // null context fails with code -1.
        Engine.AndroidContextProvider provider = Engine.androidContextProvider;
        if (provider == null) {
            throw new AgnException("no androidContextProvider", -1);
        }
        Context context = provider.getAndroidContext();
        if (context == null) {
            throw new AgnException("androidContextProvider return null", -1);
        }

        RecorderParam recorderParam = new RecorderParam();
        recorderParam.duration = recordDuration;
        recorderParam.recordSave = recordSave;
        // Audio format comes from the request's audio object; without it the eval fails with 60023
        // before the recorder starts.
        if (null==sp.audio) {
            throw new AgnException("param error: no 'audio'", 60023);
        }
        recorderParam.channel = sp.audio.channel;
        recorderParam.sampleBytes = sp.audio.sampleBytes;
        recorderParam.sampleRate = sp.audio.sampleRate;

        RecorderListener recorderListener = new RecorderListener();
        // Each listener hands its event to this eval, and onStart also carries sp so the queued
        // start command gets these exact parameters.
        recorderListener.onStart = (r)->{ onRecorderStart(r, sp); };
        recorderListener.onFrame = (r, bytes)->{ onRecorderFrame(r, bytes); };
        recorderListener.onStop = (r, file, d)->{ onRecorderStop(r, file, d); };
        recorderListener.onException = (r, ex)->{ onRecorderException(r, ex); };

        try {
            Recorder.sharedInstance().start(context, recorderParam, recorderListener);
        }
        catch (RecorderException e) {
            // Recorder failures are wrapped as AgnException 60019, keeping the recorder's message.
            throw new AgnException("start recorder fail: " + e.getMessage(), 60019);
        }
    }

    // Accessors for EvalByRecorderCallback, EvalByRecorderRunnable and EvalDispatchRunnable.
    static void forwardTaskJson(EvalByRecorder eval, boolean ok, JSONObject data) {
        eval.onTaskJsonCallback(ok, data);
    }

    static void forwardTaskBinary(EvalByRecorder eval, boolean ok, byte[] data) {
        eval.onTaskBinaryCallback(ok, data);
    }

    static void forwardTaskException(EvalByRecorder eval, AgnException e) {
        eval.onTaskExceptionCallback(e);
    }

    static void forwardRecorderFrame(EvalByRecorder eval, Recorder recorder, byte[] bytes) {
        eval.onRecorderFrame(recorder, bytes);
    }

    static void forwardRecorderStop(EvalByRecorder eval, Recorder recorder, File file, double d) {
        eval.onRecorderStop(recorder, file, d);
    }

    static void forwardClose(EvalByRecorder eval) {
        eval.close();
    }

    /**
     * forwardStopCmd, forwardFeedCmd and forwardStartCmd run commands directly on the caller's
     * thread instead of through cmdList.
     */
    static void forwardStopCmd(EvalByRecorder eval) {
        eval.stopCmd();
    }

    static void forwardFeedCmd(EvalByRecorder eval, byte[] bytes) {
        eval.feedCmd(bytes);
    }

    static void forwardStartCmd(EvalByRecorder eval, EvalStartParam sp) {
        eval.startCmd(sp);
    }
}
