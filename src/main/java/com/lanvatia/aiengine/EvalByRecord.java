/*
 * Runs one speech evaluation whose audio comes from the shared recorder rather than from the
 * caller. start() checks its arguments and whether the recorder is free, starts the recorder with
 * a _RecorderListener, then starts the engine and keeps the returned token id. Recorder frames are
 * fed to the engine. When recording stops, either through stop() or on its own, onRecordStop stops
 * the engine, and the engine's results come back through a callback that is moved onto the work
 * executor. All mutable state is guarded by mLock, and the started, stopped, canceled and
 * terminated flags decide which late callbacks are dropped.
 */
package com.lanvatia.aiengine;

import android.content.Context;
import android.media.AudioManager;

import com.lanvatia.aiengine.inner.AILog;
import com.lanvatia.aiengine.inner.CommonSdk;
import com.lanvatia.aiengine.inner.CommonSdkCallback;
import com.lanvatia.aiengine.inner.ErrIdException;
import com.lanvatia.aiengine.inner.FUN;
import com.lanvatia.aiengine.inner.LogUpper;
import com.lanvatia.aiengine.inner.SharedExecutor;
import com.lanvatia.media.RecordParam;
import com.lanvatia.media.Recorder;
import com.lanvatia.media.RecorderException;

import java.util.Arrays;

import org.json.JSONObject;

class EvalByRecord extends Eval {
    /**
     * Forwards recorder events to the owning eval, which does all checks under its own lock. The
     * pause and resume events are ignored.
     */
    public static class _RecorderListener implements Recorder.Listener {
        private final EvalByRecord mEval;

        public _RecorderListener(EvalByRecord eval) {
            this.mEval = eval;
        }

        @Override
        public void onRecordException(Recorder recorder, RecorderException exception) {
            LogUpper.singleton().append("Recorder.onerror", null);
            // The stop notification is queued before the eval sees the exception, so it is sent
            // even if the eval then drops the exception because it was canceled or terminated.
            RecorderNotify.sharedInstance().fireOnStop(); // 保证一起一停
            mEval.onRecordException(exception);
        }
        @Override
        public void onRecordStart(Recorder recorder) {
            LogUpper.singleton().append("Recorder.onstart", null);
            mEval.onRecordStart();
        }
        @Override
        public void onRecordStop(Recorder recorder, String recFilePath, double durationExpected) {
            LogUpper.singleton().append("Recorder.onstop", null);
            RecorderNotify.sharedInstance().fireOnStop();
            mEval.onRecordStop(recFilePath);
        }
        @Override
        public void onRecordFrame(Recorder recorder, byte[] frameData) {
            mEval.onRecorderFrame(frameData);
        }
        @Override
        public void onRecordPause(Recorder recorder) { /* NOTE: 没有代码 */ }
        @Override
        public void onRecordResume(Recorder recorder) { /* NOTE: 没有代码 */ }
    } // INNER-CLASS
    /**
     * Engine wrapper taken from the Engine at construction; every start, feed, stop and cancel of
     * this eval goes through it.
     */
    private final CommonSdk mAgn;

    /**
     * Taken by the public calls and by every recorder and engine callback, so the flags below
     * change only while it is held.
     */
    private final Object mLock = new Object();
    private EvalResultListener mResultListener = null;
    private String mTokenId = null;
    private String mRecFilePath = null;
    private boolean mStarted = false;
    /**
     * The volatile flags are also read without the lock by isStopped and isTerminated.
     */
    private volatile boolean mStopped = false;
    private boolean mCanceled = false;
    private volatile boolean mTerminated = false;
    /**
     * Set in onRecordStop when the recorder stopped without a prior stop() call.
     */
    private volatile boolean mInnerAutoStopped = false;
    /**
     * mRecvedLast notes that a last result with a matching token arrived. mFiredLast notes that a
     * final result was delivered, and results after that are dropped.
     */
    private boolean mRecvedLast = false;
    private boolean mFiredLast = false;

    /**
     * Ownership flags: true while this eval still has to release the engine or recorder. They are
     * cleared on release, so cancel, stop and doTerminate do not stop the same thing twice.
     */
    private boolean mAgnUseByMe = false;
    private boolean mRecorderUseByMe = false;
    private final RecordParam recordParam;

    private AudioManager mAudioManager;

    public EvalByRecord(Engine engine, AudioSrc.InnerRecorder recorder) {
        mAgn = engine.innerEgn();
        // Builds its own RecordParam from the recorder source's settings; this is what start()
        // passes to Recorder.start.
        recordParam = new RecordParam(recorder.recordParam);
    }

    /**
     * Does nothing unless the eval has started and has not been canceled or terminated. A cancel
     * after stop() is still allowed, because mStopped is not checked. After mCanceled is set,
     * every later callback and result is discarded.
     */
    @Override
    public void cancel() {
        LogUpper lu = LogUpper.singleton();
        AILog.i("lanvatia", "EvalByRecord.cancel()");
        lu.append("EvalByRecord.cancel", null);

        synchronized (mLock) {
            if (!mStarted) {
                lu.append("EvalByRecord.cancel_ret", null);
                return;
            }
            if (mCanceled) {
                lu.append("EvalByRecord.cancel_ret", null);
                return;
            }
            if (mTerminated) {
                lu.append("EvalByRecord.cancel_ret", null);
                return;
            }

            // 1. 结束 AIEngine
            if (mAgnUseByMe) {
                // The engine is canceled whether or not this eval still owns it, so a cancel after
                // onRecordStop, which has already stopped the engine, still reaches it.
                mAgn.aiengine_cancel_all();
                mAgnUseByMe = false;
            } else {
                mAgn.aiengine_cancel_all();
            }

            // 2. 结束 recorder
            if (mRecorderUseByMe) {
                lu.append("Recorder.reset", null);
                Recorder.sharedInstance().reset();
                mRecorderUseByMe = false;
                RecorderNotify.sharedInstance().fireOnStop(); // 保证一起一停
            }
            mCanceled = true;
            lu.append("EvalByRecord.cancel_ret", null);
        }
    }

    /**
     * Audio for this eval arrives through onRecorderFrame, so the arguments are ignored and ok is
     * returned.
     */
    @Override
    public RetValue feed(byte[] audbin, int length) {
        return RetValue.ok();
    }

    /**
     * True after a user stop or after the recorder stopped on its own.
     */
    @Override
    public boolean isStopped() {
        return mStopped || mInnerAutoStopped;
    }
    @Override
    public boolean isTerminated() {
        return mTerminated;
    }

    /**
     * Holds mLock throughout. Recorder callbacks that arrive from another thread meanwhile wait,
     * then find mStarted true on success or false on a failure path, in which case they are
     * dropped. sb must be non-null, because it receives the token id only after both the recorder
     * and the engine have started.
     */
    @Override
    public RetValue start(Context context, StringBuilder sb
            , JSONObject param, EvalResultListener l) {
        ReplaceUserIdOfParam(param);
        String strParam = param == null ? null : param.toString(); // NOTE: 如果 param 不是合法的 json 字符串(不会), 这里可能是 null

        final EvalByRecord eval = this;
        LogUpper lu = LogUpper.singleton();
        AILog.i("lanvatia", "EvalByRecord.start(): " + strParam);
        lu.append("EvalByRecord.start", null);

        synchronized (mLock) {
            if (context == null) {
                RetValue ret = RetValue.err(900002, "the argument 'context' is null");
                lu.append("EvalByRecord.start_ret", ret.toString());
                return ret;
            }
            if (param == null) {
                RetValue ret = RetValue.err(900002, "the argument 'param' is null");
                lu.append("EvalByRecord.start_ret", ret.toString());
                return ret;
            }

            // 1. check
            if (strParam == null) {
                RetValue ret = RetValue.err(900004
                        , "make start-text fail: encode json to string fail");
                lu.append("EvalByRecord.start_ret", ret.toString());
                return ret;
            }
            // mStarted is never reset, so each instance can be started once only, even after stop
            // or cancel.
            if (mStarted) {
                RetValue ret = RetValue.err(900005, "don't call 'start' repeatedly");
                lu.append("EvalByRecord.start_ret", ret.toString());
                return ret;
            }
            if (!Recorder.recordPermissionGranted(context)) {
                RetValue ret = RetValue.err(900007
                        , "permission.RECORD_AUDIO not granted");
                lu.append("EvalByRecord.start_ret", ret.toString());
                return ret;
            }
            // The recorder is a shared singleton, so only one recording eval can run at a time.
            if (Recorder.sharedInstance().isInUse()) {
                RetValue ret = RetValue.err(900008
                        , "the recorder is in use");
                lu.append("EvalByRecord.start_ret", ret.toString());
                return ret;
            }
            // 2. recorder start
            try {
                lu.append("Recorder.start", recordParam.toString());
                // The recorder starts before the engine. If the engine then fails, step 3.1 resets
                // the recorder so it does not stay in use.
                Recorder.sharedInstance().start(context, recordParam, new _RecorderListener(eval));
            } catch (RecorderException e) {
                RetValue ret = RetValue.err(900009
                        , "recorder.start() fail: " + e.getMessage(), e);
                lu.append("EvalByRecord.start_ret", ret.toString());
                return ret;
            }
            // 3. aiengine_start
            byte[] bufTokenId = new byte[64];
            try {
                Arrays.fill(bufTokenId, (byte)0x00);
                mAgn.aiengine_start(strParam, bufTokenId, new CommonSdkCallback() {
                    @Override
                    public void onResult(final EvalResult result) {
                        // Results are not handled inside the engine callback; they are queued to
                        // the work executor, and the wait for mLock in onEvalResult happens there.
                        SharedExecutor.workExecutor.submit(new Runnable() {
                            @Override
                            public void run() {
                                eval.onEvalResult(result);
                            }
                        });
                    }
                }, context);
            } catch (ErrIdException e) {
                // 3.1 停止 recorder
                lu.append("Recorder.reset", null);
                Recorder.sharedInstance().reset();
                RetValue ret = RetValue.err(e.errId, e.error, e);
                lu.append("EvalByRecord.start_ret", ret.toString());
                return ret;
            }

            // 4.
            mStarted = true;
            mResultListener = l;
            mRecorderUseByMe = true;
            mAgnUseByMe = true;
            mTokenId = FUN.bytesToUTF8String(bufTokenId);
            sb.setLength(0);
            sb.append(mTokenId);
            lu.append("EvalByRecord.start_ret", "ok " + mTokenId);
            return RetValue.ok();
        }
    }

    /**
     * Stops only the recorder. The engine is stopped later, in onRecordStop, once the recorder
     * reports that it has stopped. After termination this returns ok, because the termination path
     * has already reported its error result.
     */
    @Override
    public RetValue stop() {
        LogUpper lu = LogUpper.singleton();
        AILog.i("lanvatia", "EvalByRecord.stop()");
        lu.append("EvalByRecord.stop", null);

        synchronized (mLock) {
            if (!mStarted) {
                RetValue ret = RetValue.err(900005, "don't call 'stop' before start ok");
                lu.append("EvalByRecord.stop_ret", ret.toString());
                return ret;
            }
            if (mStopped) {
                RetValue ret = RetValue.err(900005, "don't call 'stop' after stop");
                lu.append("EvalByRecord.stop_ret", ret.toString());
                return ret;
            }
            if (mCanceled) {
                RetValue ret = RetValue.err(900005, "don't call 'stop' after cancel");
                lu.append("EvalByRecord.stop_ret", ret.toString());
                return ret;
            }
            if (mTerminated) {
                lu.append("EvalByRecord.stop_ret", "ok - terminate");
                return RetValue.ok();
            }
            // 1. 停止 recorder
            if (mRecorderUseByMe) {
                lu.append("Recorder.stop", null);
                Recorder.sharedInstance().stop();
                mRecorderUseByMe = false;
            }
            // 2. AIEngine 在 onRecordStop 中停止
            mStopped = true;
            lu.append("EvalByRecord.stop_ret", "ok");
            return RetValue.ok();
        }
    }


    //region Internal


    private void doTerminate() { // NOTE: 必须在锁内调
        LogUpper lu = LogUpper.singleton();
        if (!mTerminated) {
            // 1. 结束 AIEngine
            if (mAgnUseByMe) {
                mAgn.aiengine_cancel_all();
                mAgnUseByMe = false;
            }
                // 2. 结束 recorder
            if (mRecorderUseByMe) {
                lu.append("Recorder.reset", null);
                Recorder.sharedInstance().reset();
                mRecorderUseByMe = false;
                RecorderNotify.sharedInstance().fireOnStop(); // 保证一起一停
            }
            mTerminated = true;
        }
    }

    /**
     * Runs on the work executor. Results with a mismatched token are logged but still passed to
     * the listener. Only a matching token can set mRecvedLast, trigger termination or set
     * mFiredLast. Example: with mTokenId "t1", a last RESULT for "t1" is fired and sets
     * mFiredLast, so any later result returns at the mFiredLast check.
     */
    private void onEvalResult(EvalResult result) {
        AILog.n("lanvatia", "EvalByRecord.onEvalResult(): " + result);
        LogUpper lu = LogUpper.singleton();
        if (result.isLast()) {
            EvalResult.Type resultType = result.type();
            // Label used only for the log line; VAD and SOUND_INTENSITY fall through to "[UNDEF]".
            String strType = (resultType == EvalResult.Type.RESULT) ? "[RESULT]"
                    : ((resultType == EvalResult.Type.ERROR) ? "[ERROR]"
                    : ((resultType == EvalResult.Type.BIN) ? "[BIN]"
                    : (resultType == EvalResult.Type.UNKNOWN) ? "[UNKNOWN]" : "[UNDEF]"));
            lu.append("EvalByRecord.onEvalResult", result.tokenId() + " " + strType);
        }
        synchronized (mLock) {
            AILog.i("lanvatia", "synchronized EvalByRecord.onEvalResult()");
            if (!mStarted) {
                AILog.n("lanvatia", "discard result: the eval has not started");
                return;
            }
            if (mCanceled) {
                AILog.n("lanvatia", "discard result: the eval has been canceled");
                return;
            }
            // Only warns. Whether a late result is dropped depends on mFiredLast alone.
            if (mRecvedLast) {
                AILog.w("lanvatia", "received result after eof");
            }
            if (mFiredLast) {
                AILog.n("lanvatia", "discard result: the eval has already fired the eof result");
                return;
            }
            // 1.
            boolean tokenIdEqual = ((mTokenId != null) && (result.tokenId() != null) && mTokenId.equals(result.tokenId()));
            if (!tokenIdEqual) {
                AILog.e("lanvatia", "the tokenId not match, expect " + mTokenId + ", but " + result.tokenId());
            }
            if (result.isLast() && tokenIdEqual) {
                mRecvedLast = true;
            }
            // 2.
            if ((result.type() == EvalResult.Type.ERROR) && tokenIdEqual) {
                AILog.n("lanvatia", "result is an error, so stop inner aiengine and recorder if they're not stopped.");
                doTerminate();
            }
            // 3.
            if (!mFiredLast) {
                // The recording path is the one stored by onRecordStop, so results that arrive
                // before the recorder stopped carry null.
                result.setRecFilePath(mRecFilePath);
                FireEvalResult(mResultListener, mTokenId, result);
                if (result.isLast() && tokenIdEqual) {
                    mFiredLast = true;
                }
            }
        }
    }

    /**
     * Turns a recorder failure into a last ERROR result with id 900010 and the exception message.
     * It releases the engine and recorder, then delivers the result unless a final result was
     * already sent.
     */
    private void onRecordException(RecorderException exception) {
        AILog.i("lanvatia", "EvalByRecord.onRecordException()");
        LogUpper lu = LogUpper.singleton();
        lu.append("EvalByRecord.onRecordException", exception.getMessage());

        synchronized (mLock) {
            if (!mStarted) {
                AILog.n("lanvatia", "discard onRecordException: the eval has not start success");
                return;
            }
            if (mCanceled) {
                AILog.n("lanvatia", "discard onRecordException: the eval has been canceled");
                    return;
            }
            if (mTerminated) {
                AILog.n("lanvatia", "discard onRecordException: the eval has been terminated");
                return;
            }
            EvalResult result = new EvalResult();
            result.setTokenId(mTokenId);
            result.setIsLast(true);
            result.setType(EvalResult.Type.ERROR);
            int errId = 900010;
            String errMsg = exception.getMessage();
            result.setTextAsError(errId, errMsg);
            result.setRecFilePath(mRecFilePath);
            doTerminate();
            if (!mFiredLast) {
                FireEvalResult(mResultListener, mTokenId, result);
                mFiredLast = true;
            }
        }
    }

    /**
     * Passes the start on to the app's RecorderNotify listener only while the eval is active, so a
     * canceled or terminated eval does not announce recording.
     */
    private void onRecordStart() {
        LogUpper lu = LogUpper.singleton();
        AILog.i("lanvatia", "EvalByRecord.onRecordStart()");
        lu.append("EvalByRecord.onRecordStart", null);

        synchronized (mLock) {
            if (!mStarted) {
                AILog.n("lanvatia", "discard onRecordStart: the eval has not start success");
                return;
            }
            if (mCanceled) {
                AILog.n("lanvatia", "discard onRecordStart: the eval has been canceled");
                return;
            }
            if (mTerminated) {
                AILog.n("lanvatia", "discard onRecordStart: the eval has been terminated");
                return;
            }
            RecorderNotify.sharedInstance().fireOnStart();
        }
    }
    /**
     * Marks the recorder as released, keeps the recording's file path for later results, and
     * records whether the stop came from inside. It then stops the engine if this eval still owns
     * it; if that fails, a last ERROR result is built from the engine's error id and text, and the
     * eval terminates.
     */
    private void onRecordStop(String recFilePath) {
        AILog.i("lanvatia", "EvalByRecord.onRecordStop()");
        LogUpper lu = LogUpper.singleton();
        lu.append("EvalByRecord.onRecordStop", null);

        synchronized (mLock) {
            if (!mStarted) {
                AILog.n("lanvatia", "discard onRecordStop: the eval has not start success");
                return;
            }
            if (mCanceled) {
                AILog.n("lanvatia", "discard onRecordStop: the eval has been canceled");
                return;
            }
            if (mTerminated) {
                AILog.n("lanvatia", "discard onRecordStop: the eval has been terminated");
                return;
            }
            mRecorderUseByMe = false;
            mRecFilePath = recFilePath;
            if (!mStopped) { // NOTE: 停止可以由用户调用, 也可以由引擎内部自己停止
                mInnerAutoStopped = true;
            }

            try {
                if (mAgnUseByMe) {
                    mAgn.aiengine_stop();
                    mAgnUseByMe = false;
                }
            } catch (ErrIdException e) {
                EvalResult result = new EvalResult();
                result.setTokenId(mTokenId);
                result.setIsLast(true);
                result.setType(EvalResult.Type.ERROR);
                result.setTextAsError(e.errId, e.error);
                result.setRecFilePath(mRecFilePath);
                doTerminate();
                if (!mFiredLast) {
                    FireEvalResult(mResultListener, mTokenId, result);
                    mFiredLast = true;
                }
            }
        }
    }

    /**
     * Feeds each frame to the engine only while this eval owns it. Once onRecordStop has stopped
     * the engine, the flag is false and frames are ignored. A feed failure ends the eval with an
     * error result, and later frames are dropped by the mTerminated check.
     */
    private void onRecorderFrame(byte[] frameData) {
        AILog.d("lanvatia", "EvalByRecord.onRecorderFrame()");
        synchronized (mLock) {
            if (!mStarted) {
                AILog.n("lanvatia", "discard onRecorderFrame: the eval has not start success");
                return;
            }
            if (mCanceled) {
                AILog.n("lanvatia", "discard onRecorderFrame: the eval has been canceled");
                return;
            }
            if (mTerminated) {
                AILog.n("lanvatia", "discard onRecorderFrame: the eval has been terminated");
                return;
            }
            try {
                if (mAgnUseByMe) {
                    mAgn.aiengine_feed(frameData, frameData.length);
                }
            } catch (ErrIdException e) {
                EvalResult result = new EvalResult();
                result.setTokenId(mTokenId);
                result.setIsLast(true);
                result.setType(EvalResult.Type.ERROR);
                result.setTextAsError(e.errId, e.error);
                result.setRecFilePath(mRecFilePath);
                doTerminate();
                if (!mFiredLast) {
                    FireEvalResult(mResultListener, mTokenId, result);
                    mFiredLast = true;
                }
            }
        }
    }

    //endregion

}
