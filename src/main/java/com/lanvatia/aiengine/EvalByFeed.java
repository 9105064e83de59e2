/*
 * Runs one evaluation session on the inner CommonSdk engine, with input bytes pushed in by the
 * caller through feed. start hands the serialized JSON parameters to the engine and registers a
 * callback that moves each result onto SharedExecutor.workExecutor. There onEvalResult filters the
 * result and forwards it through Eval.FireEvalResult to the caller's listener. After start, feed,
 * stop and cancel drive the engine. Each public method other than isTerminated serializes on mLock
 * and checks the start, stop, cancel and terminated flags. Calls out of order are refused with
 * 900005 or ignored, and results that arrive after a cancel or after the final result are
 * discarded.
 */
package com.lanvatia.aiengine;

import android.content.Context;

import com.lanvatia.aiengine.inner.AILog;
import com.lanvatia.aiengine.inner.CommonSdk;
import com.lanvatia.aiengine.inner.CommonSdkCallback;
import com.lanvatia.aiengine.inner.ErrIdException;
import com.lanvatia.aiengine.inner.FUN;
import com.lanvatia.aiengine.inner.LogUpper;
import com.lanvatia.aiengine.inner.SharedExecutor;

import java.util.Arrays;

import org.json.JSONObject;

class EvalByFeed extends Eval {
    /**
     * Set only after a successful start; onEvalResult fires every accepted result to it.
     */
    private EvalResultListener mResultListener = null;
    /**
     * Token id the engine wrote during start. Results with a different tokenId are logged as
     * mismatched but are still forwarded under this id.
     */
    private String mTokenId = null;

    /**
     * mStartOK, mStopOK and mCancelOK only ever go from false to true. One instance therefore runs
     * one session and cannot be restarted.
     */
    private boolean mStartOK = false;
    private boolean mStopOK = false;
    private boolean mCancelOK = false;
    /**
     * Set when an ERROR result for this session arrives. It is volatile so isTerminated can read
     * it without mLock. Once set, feed and stop return ok without calling the engine, and cancel
     * does nothing.
     */
    private volatile boolean mTerminated = false;

    /**
     * mRecvedLast only triggers a warning on a duplicate final result. mFiredLast is the flag that
     * actually stops further delivery.
     */
    private boolean mRecvedLast = false;
    private boolean mFiredLast = false;

    private final CommonSdk mAgn;
    /**
     * Guards every flag, mTokenId and mResultListener, and serializes every call into mAgn.
     */
    private final Object mLock = new Object();

    // ------------------------------------------------------------------------------
    // 构造方法.

    public EvalByFeed(Engine engine) {
        mAgn = engine.innerEgn();
    }

    // ------------------------------------------------------------------------------
    // 私有方法.

    private void onEvalResult(EvalResult result) {
        AILog.n("lanvatia", "EvalByFeed.onEvalResult(): " + result);
        // The final result's type is written to LogUpper before any filtering, so it is logged
        // even if it is then discarded.
        if (result.isLast()) {
            String res = ("[RESULT]");
            if (result.type() == EvalResult.Type.RESULT) {
                res = ("[RESULT]");
            } else if (result.type() == EvalResult.Type.ERROR) {
                res = ("[ERROR]");
            } else if (result.type() == EvalResult.Type.BIN) {
                res = ("[BIN]");
            } else if (result.type() == EvalResult.Type.UNKNOWN) {
                res = ("[UNKNOWN]");
            } else {
                res = ("[UNDEF]");
            }

            LogUpper.singleton().append("EvalByFeed.onEvalResult",
                    result.tokenId() + " " + res);
        }
        // Runs on workExecutor. Because start holds mLock across aiengine_start, a result that
        // arrives during start waits here until mStartOK and mTokenId are set.
        synchronized (mLock) {
            AILog.i("lanvatia", "synchronized EvalByFeed.onEvalResult()");

            if (!mStartOK) {
                AILog.n("lanvatia", "discard result: the eval has not started");
                return;
            }

            // After a cancel every result is dropped, including the final one, so the listener
            // gets no closing callback for a canceled session.
            if (mCancelOK) {
                AILog.n("lanvatia", "discard result: the eval has been canceled");
                return;
            }

            if (mRecvedLast) {
                AILog.w("lanvatia", "received the eof result more than one time");
            }

            if (mFiredLast) {
                AILog.n("lanvatia", "discard result: the eval has already fired the eof result");
                return;
            }

            // A match needs both ids to be non-null and equal. A mismatch is only logged, and the
            // result is still fired below.
            final boolean tripartite_match = (mTokenId != null
                    && result.tokenId() != null
                    && mTokenId.equals(result.tokenId()));

            if (!tripartite_match) {
                AILog.e("lanvatia", "result's tokenId not match, expect "
                        + mTokenId + ", but " + result.tokenId());
            }

            if (result.isLast() && tripartite_match) {
                mRecvedLast = true;
            }

            // An ERROR for this session stops the engine if it is still running; when
            // aiengine_stop throws, it falls back to aiengine_cancel_all. It then marks the
            // session terminated.
            if (result.type() == EvalResult.Type.ERROR && tripartite_match) {
                AILog.n("lanvatia", "result is an error, so stop inner aiengine if it's not stopped.");
                if (mStartOK && !mStopOK && !mCancelOK && !mTerminated) {
                    try {
                        mAgn.aiengine_stop();
                    } catch (ErrIdException ignored) {
                        mAgn.aiengine_cancel_all();
                    }
                }
                mTerminated = true;
            }

            // For example, an ERROR with isLast true is fired and sets mFiredLast, and any later
            // RESULT is discarded at the mFiredLast check above, matching or not.
            if (!mFiredLast) {
                // 成功或失败
                Eval.FireEvalResult(mResultListener, mTokenId, result);
                if (result.isLast()) {
                    mFiredLast = true;
                }
            }
        }
    }

    // ------------------------------------------------------------------------------
    // 继承的方法.

    @Override
    public void cancel() {
        AILog.i("lanvatia", "EvalByFeed.cancel()");

        LogUpper.singleton().append("EvalByFeed.cancel", null);

        // Is a silent no-op before start, after a previous cancel, or after an ERROR has
        // terminated the session. A prior stop does not block it, so a stopped session can still
        // be canceled and its remaining results discarded.
        synchronized (mLock) {
            if (!mStartOK) {
                LogUpper.singleton().append("EvalByFeed.cancel_ret", null);
                return;
            }
            if (mCancelOK) {
                LogUpper.singleton().append("EvalByFeed.cancel_ret", null);
                return;
            }
            if (mTerminated) {
                LogUpper.singleton().append("EvalByFeed.cancel_ret", null);
                return;
            }
            mAgn.aiengine_cancel_all();
            // From here on onEvalResult discards every result, and feed and stop are refused with
            // 900005.
            mCancelOK = true;
            LogUpper.singleton().append("EvalByFeed.cancel_ret", null);
        }
    }

    @Override
    public RetValue feed(byte[] dat, int datlen) {
        AILog.i("lanvatia", "EvalByFeed.feed()");

        synchronized (mLock) {
            // Misuse before start, after stop or after cancel is an error. A terminated session
            // accepts data and drops it, returning ok.
            if (!mStartOK) {
                return RetValue.err(900005, "don't call 'feed' before start");
            }
            if (mStopOK) {
                return RetValue.err(900005, "don't call 'feed' after stop");
            }
            if (mCancelOK) {
                return RetValue.err(900005, "don't call 'feed' after cancel");
            }
            if (mTerminated) {
                return RetValue.ok();
            }
            // Null, empty or non-positive-length input is accepted as a no-op. datlen is passed on
            // as is, with no check against dat.length.
            if (null == dat || dat.length == 0 || datlen <= 0) {
                return RetValue.ok();
            }
            try {
                mAgn.aiengine_feed(dat, datlen);
                return RetValue.ok();
            } catch (ErrIdException exception) {
                return RetValue.err(exception.errId, exception.error, exception);
            }
        }
    }

    @Override
    public boolean isStopped() {
        // Reads under mLock because mStopOK is not volatile, unlike mTerminated, which
        // isTerminated reads directly.
        synchronized (mLock) {
            return mStopOK;
        }
    }

    @Override
    public boolean isTerminated() {
        return mTerminated;
    }

    //语音评测启动
    @Override
    public RetValue start(
            Context context,
            StringBuilder outTokenId,
            JSONObject param,
            final EvalResultListener resultListener)
    {
        // Runs before any validation and changes the caller's param in place, so the user id is
        // written even if start then fails.
        ReplaceUserIdOfParam(param);

        // A null param yields null here, which is reported below as the 'param' error rather than
        // the encoding error.
        final String paramStr = (param != null ? param.toString() : null);

        AILog.i("lanvatia", "EvalByFeed.start(): " + paramStr);

        LogUpper.singleton().append("EvalByFeed.start", null);

        synchronized (mLock) {

            if (null == context) {
                RetValue ret = RetValue.err(900002, "the argument 'context' is null");
                LogUpper.singleton().append("EvalByFeed.start_ret", ret.toString());
                return ret;
            }

            if (null == param) {
                RetValue ret = RetValue.err(900002, "the argument 'param' is null");
                LogUpper.singleton().append("EvalByFeed.start_ret", ret.toString());
                return ret;
            }

            if (null == paramStr) {
                RetValue ret = RetValue.err(900004, "make start-text fail: encode json to string fail");
                LogUpper.singleton().append("EvalByFeed.start_ret", ret.toString());
                return ret;
            }

            // A second start on the same instance is refused even after stop or cancel.
            if (mStartOK) {
                RetValue ret = RetValue.err(900005, "don't call 'start' repeatedly");
                LogUpper.singleton().append("EvalByFeed.start_ret", ret.toString());
                return ret;
            }

            // The engine writes the token id into this buffer. It is zeroed so that any bytes the
            // engine leaves unwritten stay zero.
            byte[] outTokenIdBuffer = new byte[64];
            Arrays.fill(outTokenIdBuffer, (byte)0);

            final EvalByFeed eval = this;

            try {
                mAgn.aiengine_start(paramStr, outTokenIdBuffer,
                        new CommonSdkCallback() {
                            @Override
                            public void onResult(final EvalResult result) {
                                // The engine's callback only queues the result. Filtering happens
                                // on workExecutor and dispatch on callbackExecutor, so the
                                // engine's callback thread never waits on mLock.
                                SharedExecutor.workExecutor.submit(new Runnable() {
                                    @Override
                                    public void run() {
                                        eval.onEvalResult(result);
                                    }
                                });
                            }
                        },
                        context
                );
            } catch (ErrIdException exception) {
                // mStartOK stays false on failure, so start may be called again.
                RetValue ret = RetValue.err(exception.errId, exception.error, exception);
                LogUpper.singleton().append("EvalByFeed.start_ret", ret.toString());
                return ret;
            }

            //eval start ok
            mStartOK = true;
            // State is committed only after the engine accepts the start, and while mLock is still
            // held, so any queued result sees mResultListener and mTokenId already set.
            mResultListener = resultListener;

            mTokenId = FUN.bytesToUTF8String(outTokenIdBuffer);
            // The caller's builder is cleared and refilled, so it holds exactly the new token id.
            outTokenId.setLength(0);
            outTokenId.append(mTokenId);

            LogUpper.singleton().append("EvalByFeed.start_ret", "ok " + mTokenId);
            return RetValue.ok();
        }
    }

    @Override
    public RetValue stop() {
        AILog.i("lanvatia", "EvalByFeed.stop()");

        LogUpper.singleton().append("EvalByFeed.stop", null);

        synchronized (mLock) {

            // Stop before start, a second stop, or stop after cancel is a 900005 error. After an
            // ERROR has terminated the session, stop reports ok without calling the engine,
            // because onEvalResult has already called aiengine_stop or aiengine_cancel_all.
            if (!mStartOK) {
                RetValue ret = RetValue.err(900005, "don't call 'stop' before start");
                LogUpper.singleton().append("EvalByFeed.stop_ret", ret.toString());
                return ret;
            }
            if (mStopOK) {
                RetValue ret = RetValue.err(900005, "don't call 'stop' after stop");
                LogUpper.singleton().append("EvalByFeed.stop_ret", ret.toString());
                return ret;
            }
            if (mCancelOK) {
                RetValue ret = RetValue.err(900005, "don't call 'stop' after cancel");
                LogUpper.singleton().append("EvalByFeed.stop_ret", ret.toString());
                return ret;
            }
            if (mTerminated) {
                LogUpper.singleton().append("EvalByFeed.stop_ret", "ok - terminated");
                return RetValue.ok();
            }

            try {
                mAgn.aiengine_stop();
            } catch (ErrIdException exception) {
                // A failed aiengine_stop leaves mStopOK false, so the caller may retry stop or
                // cancel.
                RetValue ret = RetValue.err(exception.errId, exception.error, exception);
                LogUpper.singleton().append("EvalByFeed.stop_ret", ret.toString());
                return ret;
            }
            // After this, feed is refused, but results keep reaching the listener until the final
            // one.
            mStopOK = true;
            LogUpper.singleton().append("EvalByFeed.stop_ret", "ok");
            return RetValue.ok();
        }
    }

}
