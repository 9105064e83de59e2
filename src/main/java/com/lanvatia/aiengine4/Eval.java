/*
 * Abstract evaluation session: Builder picks a concrete subclass, subclasses send audio to a
 * ServiceTask made by newTask, and they report events back through the fire methods. Each fire
 * method wraps its event in a Runnable and submits it to the engine's callback queue, where the
 * dispatch methods hand it to the matching handler in callback. Results, errors, VAD status and
 * sound intensity go through _fire, which stops delivering them once an event marked last has been
 * accepted. Recorder start, data, error and stop events are submitted directly, so that gate does
 * not affect them.
 */
package com.lanvatia.aiengine4;

import com.lanvatia.aiengine4.media.RecorderException;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/** eval session interface */
public abstract class Eval {
    /**
     * Unique per instance; it appears in every log line and is passed to the service when a task
     * is created, tying the task to this session.
     */
    public final String tokenId = TokenUtil.generateTokenId();
    public final EvalCallback callback = new EvalCallback();

    /**
     * Guards fireClosed so the check-and-set in _fire is atomic across firing threads.
     */
    private final Object fireSync = new Object();
    private boolean fireClosed = false;

    /**
     * Gate for result-type events: the first call with last=true flips fireClosed and is still
     * delivered, and every later call, last or not, is dropped silently. Submission happens
     * outside the lock so a slow queue never blocks other firing threads. Example: fireJson(true,
     * json) followed by fireException(e) delivers only the JSON.
     */
    private void _fire(boolean last, Runnable runnable) {
        synchronized (fireSync) {
            if (fireClosed) {
                return;
            } else if (last) {
                fireClosed = true;
            }
        }

        engine.cbQueue.submit(runnable);
    }

    protected final Engine engine;

    public static class Builder {
        /**
         * Defaults are external feeding, duration 0 and no save file; only EvalByRecorder is
         * handed the builder, so duration and save file have effect only for InnerRecorder.
         */
        AudioSource audioSource = AudioSource.OuterFeed;
        int recordDuration = 0;
        File recordSave = null;

        private final Engine engine;

        public Builder(Engine engine) {
            this.engine = engine;
        }

        public Eval build() {
            // Any source other than InnerRecorder falls through to EvalByFeed.
            switch (audioSource) {
                case InnerRecorder:
                    return new EvalByRecorder(engine, this);
                case OuterFeed:
                default:
                    return new EvalByFeed(engine);
            }
        }

        public Builder setAudioSource(AudioSource audioSource) {
            this.audioSource = audioSource;
            return this;
        }

        public Builder setRecordDuration(int recordDuration) {
            // Negative durations are clamped, so -5 is stored as 0.
            if (recordDuration < 0) recordDuration = 0;
            this.recordDuration = recordDuration;
            return this;
        }

        public Builder setRecordSave(File recordSave) {
            this.recordSave = recordSave;
            return this;
        }
    }

    public Eval(Engine engine) {
        this.engine = engine;
    }

    /**
     * @param data trunk of sound entirely
     * @param dataLen number of bytes of data to use; negative values count as 0
     */
    public abstract void feed(byte[] data, int dataLen) throws AgnException;

    /** simply put eval on queue, no thread run */
    public abstract void start(JSONObject jsonParam) throws AgnException;

    /** tell eval to run */
    public abstract void run();

    /** stop asking for data */
    public abstract void stop();

    /** close the eval */
    public abstract void cancel();

    // called in CallbackQueue thread:

    private void dispatchException(JSONObject exjson) {
        // Exceptions and error JSON both end up in the same onError handler.
        callback.onError.run(this, exjson);
    }

    private void dispatchRecorderStart() {
        callback.onRecorderStart.run(this);
    }

    private void dispatchRecorderData(byte[] data) {
        callback.onRecorderData.run(this, data);
    }

    private void dispatchErrorJson(JSONObject json) {
        callback.onError.run(this, json);
    }

    private void dispatchEvalResult(JSONObject json) {
        callback.onEvalResult.run(this, json);
    }

    private void dispatchBinResult(byte[] data) {
        callback.onBinResult.run(this, data);
    }

    private void dispatchVadStatus(int status) {
        callback.onVadStatus.run(this, status);
    }

    private void dispatchRecorderError(RecorderException e) {
        // Only the exception's message reaches the handler, not the exception object.
        callback.onRecorderError.run(this, e.getMessage());
    }

    private void dispatchSoundIntensity(float vol) {
        callback.onSoundIntensity.run(this, vol);
    }

    public void fireException(AgnException exception) {
        AILog.i("ChivoxAIEngine4", "eval %s fireException: code=%d, message=%s", tokenId, exception.getCode(), exception.getMessage());
        // Builds the same errId/error JSON shape that error results use; a JSONException from put
        // is swallowed, leaving whatever keys were already set.
        JSONObject exjson = new JSONObject();
        try {
            exjson.put("errId", exception.getCode());
            exjson.put("error", exception.getMessage());
        } catch (JSONException e) {}
        // Always marked last, so an exception closes the gate and later results, VAD status and
        // intensity updates are dropped.
        _fire(true, new EvalJsonRunnable(this, exjson, 0));
    }

    public void fireSoundIntensity(float vol) {
        _fire(false, () -> invokeSoundIntensity(this, vol));
    }

    public void fireRecorderStart() {
        // Recorder events bypass _fire, so they are still delivered after a final result or an
        // exception.
        engine.cbQueue.submit(new ObjectSwitchRunnable(this, 5));
    }

    public void fireRecorderData(byte[] data) {
        engine.cbQueue.submit(new EvalBytesRunnable(this, data, 0));
    }

    public void fireRecorderError(RecorderException e) {
        engine.cbQueue.submit(new EvalDispatchRunnable(this, 5, e));
    }

    public void fireRecorderStop(File savedFile, double duration) {
        engine.cbQueue.submit(() -> {
            callback.onRecorderStop.run(Eval.this, savedFile, duration);
        });
    }

    public void fireJson(boolean last, JSONObject json) {
        AILog.i("ChivoxAIEngine4", "eval %s fireJson: last=%b, %s", tokenId, last, json);

        // A nonzero errId selects the error variant (1), otherwise variant 2; a missing errId
        // counts as 0, so {"score":80} goes to variant 2.
        if (json.optInt("errId", 0) != 0)
            _fire(last, new EvalJsonRunnable(this, json, 1));
        else
            _fire(last, new EvalJsonRunnable(this, json, 2));
    }

    public void fireBinary(boolean last, byte[] data) {
        // Null data is logged as length 0 and still forwarded.
        AILog.i("ChivoxAIEngine4", "eval %s fireBinary: last=%b, len=%d", tokenId, last, (data == null) ? 0 : data.length);
        _fire(last, new EvalBytesRunnable(this, data, 1));
    }

    public void fireVadStatus(int code) {
        _fire(false, () -> invokeVadStatus(this, code));
    }

    /**
     * The static invoke wrappers give Runnables on the callback queue a way to reach the private
     * dispatch methods, so they run on that queue's thread.
     */
    public static void invokeBinResult(Eval eval, byte[] data) {
        eval.dispatchBinResult(data);
    }

    public static void invokeEvalResult(Eval eval, JSONObject json) {
        eval.dispatchEvalResult(json);
    }

    public static void invokeRecorderData(Eval eval, byte[] data) {
        eval.dispatchRecorderData(data);
    }

    public static void invokeRecorderStart(Eval eval) {
        eval.dispatchRecorderStart();
    }

    public static void invokeErrorJson(Eval eval, JSONObject json) {
        eval.dispatchErrorJson(json);
    }

    public static void invokeException(Eval eval, JSONObject exjson) {
        eval.dispatchException(exjson);
    }

    public static void invokeVadStatus(Eval eval, int code) {
        eval.dispatchVadStatus(code);
    }

    public static void invokeRecorderError(Eval eval, RecorderException e) {
        eval.dispatchRecorderError(e);
    }

    public static void invokeSoundIntensity(Eval ev, float vol) {
        ev.dispatchSoundIntensity(vol);
    }

    /**
     * Null-safe on startParam and audio; the type match is exact and case-sensitive, so "WAV" does
     * not count.
     */
    public static boolean isWavAudio(EvalStartParam startParam) {
        return startParam != null && startParam.audio != null
                && startParam.audio.audioType.equals("wav");
    }

    /**
     * VAD counts as enabled only when the param, its vad section and its flag are all present and
     * the flag is true.
     */
    public static boolean vadEnable(EvalStartParam startParam) {
        return startParam != null && startParam.vad != null && startParam.vad.vadEnable;
    }

    public ServiceTask newTask(String coreProvideType, ServiceTaskCallback callback) throws AgnException {
        ServiceTask task;

        switch (coreProvideType) {
            // default sits before "native" and falls into it, so any unrecognized type is treated
            // as native.
            default:
            case "native":
                // Fails with 60012 when the engine has no native service; the cloud branch
                // likewise fails with 60013.
                if (engine.nativeService != null)
                    task = engine.nativeService.newTask(engine, tokenId, callback);
                else
                    throw new AgnException("no native configure", 60012);
                break;
            case "cloud":
                if (engine.cloudService != null)
                    task = engine.cloudService.newTask(engine, tokenId, callback);
                else
                    throw new AgnException("no cloud configure", 60013);
                break;
        }

        return task;
    }
}
