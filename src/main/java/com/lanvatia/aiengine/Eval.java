/*
 * Defines the contract for one evaluation session (start, feed, stop, cancel and state queries).
 * It also holds two static helpers that implementations share: one passes a result to the listener
 * callback that matches its type, on the shared callback executor, and one writes the configured
 * user id into the request's "app" object.
 */
package com.lanvatia.aiengine;

import android.content.Context;

import com.lanvatia.aiengine.inner.AILog;
import com.lanvatia.aiengine.inner.LogUpper;
import com.lanvatia.aiengine.inner.SharedExecutor;

import org.json.JSONException;
import org.json.JSONObject;

abstract class Eval {
    public abstract void cancel();
    public abstract RetValue feed(byte[] dat, int datlen);
    public abstract boolean isStopped();
    public abstract boolean isTerminated();
    public abstract RetValue start(Context context, StringBuilder outTokenId, JSONObject param, final EvalResultListener resultListener);
    public abstract RetValue stop();

    /**
     * Returns at once. The listener is called later as a task on SharedExecutor.callbackExecutor,
     * not inside this call.
     */
    public static void FireEvalResult(
            EvalResultListener listener,
            final String tokenId,
            final EvalResult result) {
        // With a null listener the result is only logged and dropped; no task is queued.
        if (null == listener) {
            AILog.e("lanvatia", "fireEvalResult() fail: listener is null. result: " + result);
            return;
        }

        AILog.i("lanvatia", "fireEvalResult(): " + result);
        SharedExecutor.callbackExecutor.submit(new Runnable() {
            @Override
            public void run() {
                LogUpper logger = LogUpper.singleton();
                if (result.type() == EvalResult.Type.ERROR) {
                    logger.append("Engine.result_cb", tokenId + " [ERROR]");
                    listener.onError(tokenId, result);
                }
                else if (result.type() == EvalResult.Type.RESULT) {
                    // Partial RESULTs reach the listener without a LogUpper entry. VAD and
                    // sound-intensity results are never recorded either.
                    if (result.isLast()) {
                        logger.append("Engine.result_cb", tokenId + " [RESULT]");
                    }
                    listener.onEvalResult(tokenId, result);
                }
                else if (result.type() == EvalResult.Type.BIN) {
                    logger.append("Engine.result_cb", tokenId + " [BIN]");
                    listener.onBinResult(tokenId, result);
                }
                else if (result.type() == EvalResult.Type.VAD) {
                    listener.onVad(tokenId, result);
                }
                else if (result.type() == EvalResult.Type.SOUND_INTENSITY) {
                    listener.onSoundIntensity(tokenId, result);
                }
                else if (result.type() == EvalResult.Type.UNKNOWN) {
                    logger.append("Engine.result_cb", tokenId + " [UNKNOWN]");
                    listener.onOther(tokenId, result);
                }
                else {
                    logger.append("Engine.result_cb", tokenId + " [UNDEF]");
                    listener.onOther(tokenId, result);
                }

                // The last result of a session, whatever its type, flushes the collected LogUpper
                // entries after the listener callback returns.
                if (result.isLast()) {
                    logger.flush();
                }
            }
        });
    }

    public static void ReplaceUserIdOfParam(JSONObject param) {
        String userId = GlobalCfg.getUserId();
        // Does nothing when there is no param or the configured user id is null or empty.
        if (null == param || null == userId || userId.isEmpty()) { return; }

        try {
            // Only an existing "app" object gets its userId overwritten. If "app" is present but
            // is not an object, getJSONObject throws, the exception is swallowed, and param is
            // left unchanged.
            JSONObject app = param.has("app") ? param.getJSONObject("app") : null;
            if (app != null) {
                app.put("userId", userId);
            }
        }
        catch (JSONException ignored) {}
    }
}
