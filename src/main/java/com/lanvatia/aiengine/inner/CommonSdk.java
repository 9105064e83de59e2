/*
 * Guards one native engine handle from AIEngine and turns its integer results into log lines and
 * ErrIdException. Every public method runs under mLock, except cEngine. aiengine_new creates the
 * handle, deleting any earlier one; aiengine_start registers a callback and opens a session;
 * aiengine_feed passes data in; aiengine_stop ends the session; aiengine_cancel_all and
 * aiengine_delete drop all callbacks. A zero handle means no engine, and most calls then do
 * nothing, while a non-null mCurCallback means a session is open.
 */
package com.lanvatia.aiengine.inner;

import android.content.Context;

import com.lanvatia.AIEngine;

public class CommonSdk {

    /**
     * Runs the native delete on a new thread after a 2 ms pause, so neither the caller nor mLock
     * is held while the engine is torn down; an interrupt during the pause is ignored and the
     * delete still runs.
     */
    private static void _AIEngine_aiengine_delete(final long egn) {
        Thread newtd = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                }
                LogUpper.singleton().append("aiengine_delete", null); AILog.i("lanvatia","AIEngine.aiengine_delete() before");
                AIEngine.aiengine_delete(egn);
                AILog.i("lanvatia","AIEngine.aiengine_delete() after"); LogUpper.singleton().append("aiengine_delete_ret", null);
            }
        });
        newtd.start();
    }

    /**
     * Builds errId and text the same way as the throw helpers but only logs them, so a failed
     * cancel never throws. With no native error code, for example ret -1 and code 0, the result is
     * errId 900012 and "aiengine_cancel(): ret=-1".
     */
    private static void logAIEngineCancelError(int intRet) {
        String error = "";
        int errId = 0;
        try {
            int errIdTemp = AIEngine.aiengine_get_last_error_code();
            String errorTemp = AIEngine.aiengine_get_last_error_text();
            if (errIdTemp == 0) {
                error = "aiengine_cancel(): ret=" + intRet;
                errId = 900012;
            } else {
                errId = errIdTemp;
                error = "aiengine_cancel(): " + errorTemp;
            }
        } catch (LinkageError e) {
            AILog.n("lanvatia", e.getMessage());
            error = "aiengine_cancel(): ret=" + intRet;
            errId = 900012;
        }
        AILog.e("lanvatia", "CommonSdk.aiengine_cancel(): errId=" + errId + ", " + error);
    }

    /**
     * Always throws. It prefers the native last error code and text, and falls back to 900012 with
     * the return code when the code is 0 or the getters cannot be linked.
     */
    private static void throwAIEngineFeedError(int intRet) throws ErrIdException {
        String error = "";
        int errId = 0;
        try {
            int errIdTemp = AIEngine.aiengine_get_last_error_code();
            String errorTemp = AIEngine.aiengine_get_last_error_text();
            if (errIdTemp == 0) {
                error = "aiengine_feed(): ret=" + intRet;
                errId = 900012;
            } else {
                errId = errIdTemp;
                error = "aiengine_feed(): " + errorTemp;
            }
        } catch (LinkageError e) {
            AILog.n("lanvatia", e.getMessage());
            error = "aiengine_feed(): ret=" + intRet;
            errId = 900012;
        }
        AILog.e("lanvatia", "CommonSdk.aiengine_feed(): errId=" + errId + ", " + error);
        throw ErrIdException.e(errId, error);
    }

    /**
     * There is no return code to report, so a zero error code still uses the native error text,
     * paired with 900012.
     */
    private static void throwAIEngineNewError() throws ErrIdException {
        String error = "";
        int errId = 0;
        try {
            int errIdTemp = AIEngine.aiengine_get_last_error_code();
            String errorTemp = AIEngine.aiengine_get_last_error_text();
            if (errIdTemp == 0) {
                errId = 900012;
                error = "aiengine_new(): " + errorTemp;
            } else {
                errId = errIdTemp;
                error = "aiengine_new(): " + errorTemp;
            }
        } catch (LinkageError e) {
            AILog.n("lanvatia", e.getMessage());
            errId = 900012;
            error = "aiengine_new() fail";
        }
        AILog.e("lanvatia", "CommonSdk.aiengine_new(): errId=" + errId + ", " + error);
        throw ErrIdException.e(errId, error);
    }

    private static void throwAIEngineStartError(int intRet) throws ErrIdException {
        String error = "";
        int errId = 0;
        try {
            int errIdTemp = AIEngine.aiengine_get_last_error_code();
            String errorTemp = AIEngine.aiengine_get_last_error_text();
            if (errIdTemp == 0) {
                error = "aiengine_start(): ret=" + intRet;
                errId = 900012;
            } else {
                errId = errIdTemp;
                error = "aiengine_start(): " + errorTemp;
            }
        } catch (LinkageError e) {
            AILog.n("lanvatia", e.getMessage());
            error = "aiengine_start(): ret=" + intRet;
            errId = 900012;
        }
        AILog.e("lanvatia", "CommonSdk.aiengine_start(): errId=" + errId + ", " + error);
        throw ErrIdException.e(errId, error);
    }

    private static void throwAIEngineStopError(int intRet) throws ErrIdException {
        String error = "";
        int errId = 0;
        try {
            int errIdTemp = AIEngine.aiengine_get_last_error_code();
            String errorTemp = AIEngine.aiengine_get_last_error_text();
            if (errIdTemp == 0) {
                error = "aiengine_stop(): ret=" + intRet;
                errId = 900012;
            } else {
                errId = errIdTemp;
                error = "aiengine_stop(): " + errorTemp;
            }
        } catch (LinkageError e) {
            AILog.n("lanvatia", e.getMessage());
            error = "aiengine_stop(): ret=" + intRet;
            errId = 900012;
        }
        AILog.e("lanvatia", "CommonSdk.aiengine_stop(): errId=" + errId + ", " + error);
        throw ErrIdException.e(errId, error);
    }

    /**
     * The field is volatile so cEngine can read it without taking the lock.
     */
    private volatile long mAIEngine = 0;  // native engine handle returned by AIEngine.aiengine_new()
    /**
     * Holds the callbacks of started sessions; cancel, delete and a repeated new empty it.
     */
    private final AIEngineCallbackTable mCallbackTable = new AIEngineCallbackTable();
    /**
     * The current session's callback; while it is non-null, a further aiengine_start fails with
     * 900011.
     */
    private AIEngineCallback mCurCallback = null;
    private final Object mLock = new Object();

    public void aiengine_cancel_all() {
        AILog.i("lanvatia", "CommonSdk.aiengine_cancel_all()");
        synchronized (mLock) {
            if (0 == mAIEngine) {
                return;
            }

            LogUpper.singleton().append("aiengine_cancel", null); AILog.i("lanvatia","AIEngine.aiengine_cancel() before");
            int intRet = AIEngine.aiengine_cancel(mAIEngine);
            AILog.i("lanvatia","AIEngine.aiengine_cancel() after"); LogUpper.singleton().append("aiengine_cancel_ret", "ret: " + intRet);
            // Callbacks are dropped and the session is closed whatever the native result, so a
            // failed cancel still allows a new start.
            mCallbackTable.removeAll();
            if (mCurCallback != null) {
                mCurCallback.clearRelay();
                mCurCallback = null;
            }

            if (intRet == 0) {
                return;
            } else {
                logAIEngineCancelError(intRet);
            }
        }
    }

    public void aiengine_delete() {
        AILog.i("lanvatia", "CommonSdk.aiengine_delete()");
        synchronized (mLock) {
            if (0 == mAIEngine) {
                return;
            }

            // The handle is zeroed under the lock before the asynchronous delete, so any later
            // call sees no engine rather than a handle that is being freed.
            final long egn = mAIEngine;
            mAIEngine = 0;
            mCallbackTable.removeAll();
            if (mCurCallback != null) {
                mCurCallback.clearRelay();
                mCurCallback = null;
            }

            _AIEngine_aiengine_delete(egn);
        }
    }

    public void aiengine_feed(byte[] data, int size) throws ErrIdException {
        AILog.i("lanvatia", "CommonSdk.aiengine_feed(): " + size);
        synchronized (mLock) {
            // Without an engine the data is dropped silently and no error is raised.
            if (0 == mAIEngine) {
                return;
            }

            AILog.i("lanvatia","AIEngine.aiengine_feed() before");
            int intRet = AIEngine.aiengine_feed(mAIEngine, data, size);
            AILog.i("lanvatia","AIEngine.aiengine_feed() after");
            if (intRet == 0) {
                return;
            } else {
                // throwAIEngineFeedError always throws, so the return after it is never reached.
                throwAIEngineFeedError(intRet);
                return;
            }
        }
    }

    public void aiengine_new(String cfg, Context ctx) throws ErrIdException {
        AILog.i("lanvatia", "CommonSdk.aiengine_new(): " + cfg);
        synchronized (mLock) {
            // A second aiengine_new does the same teardown as aiengine_delete before creating a
            // fresh handle.
            if (0 != mAIEngine) {
                AILog.w("lanvatia", "aiengine_new repeatedly, now call aiengine_delete() first.");
                final long egn = mAIEngine;
                mAIEngine = 0;
                mCallbackTable.removeAll();
                if (mCurCallback != null) {
                    mCurCallback.clearRelay();
                    mCurCallback = null;
                }
                _AIEngine_aiengine_delete(egn);
            }

            LogUpper.singleton().append("aiengine_new", null); AILog.i("lanvatia","AIEngine.aiengine_new() before");
            long gen = AIEngine.aiengine_new(cfg, ctx);
            AILog.i("lanvatia","AIEngine.aiengine_new() after"); LogUpper.singleton().append("aiengine_new_ret", "ret: " + gen);
            // On failure mAIEngine stays 0, leaving the object with no engine until another
            // aiengine_new succeeds.
            if (0 == gen) {
                throwAIEngineNewError();
                return;
            } else {
                mAIEngine = gen;
            }
        }
    }

    public void aiengine_start(String param, byte[] userdata, CommonSdkCallback callback, Object usrptr) throws ErrIdException {
        AILog.i("lanvatia", "CommonSdk.aiengine_start(): " + param);
        synchronized (mLock) {
            int errId = 0;
            String error = "";

            // Precondition failures are recorded here and thrown after the block: 900013 for no
            // engine and 900011 for a session already open.
            if (0 == mAIEngine) {
                errId = 900013;
                error = "the inner aiengine is not created or has been deleted";
            } else if (mCurCallback != null) {
                errId = 900011;
                error = "the inner aiengine is already started";
            } else {
                // The callback is registered before the native start so it is already in the table
                // when the engine reports back; on a non-zero result it is removed and its relay
                // cleared again.
                mCurCallback = new AIEngineCallback(callback, mCallbackTable);
                mCallbackTable.add(mCurCallback);
                LogUpper.singleton().append("aiengine_start", null); AILog.i("lanvatia","AIEngine.aiengine_start() before");
                int intRet = AIEngine.aiengine_start(mAIEngine, param, userdata, mCurCallback, usrptr);
                AILog.i("lanvatia","AIEngine.aiengine_start() after");
                if (intRet == 0) {
                    LogUpper.singleton().append("aiengine_start_ret", "ret: " + intRet + " tokenId: " + FUN.bytesToUTF8String(userdata));
                    return;
                }

                LogUpper.singleton().append("aiengine_start_ret", "ret: " + intRet);
                mCallbackTable.remove(mCurCallback);
                mCurCallback.clearRelay();
                mCurCallback = null;

                throwAIEngineStartError(intRet);
                return;
            }

            AILog.e("lanvatia", "CommonSdk.aiengine_start(): errId=" + errId + ", " + error);
            throw ErrIdException.e(errId, error);
        }
    }

    public void aiengine_stop() throws ErrIdException {
        AILog.i("lanvatia", "CommonSdk.aiengine_stop()");
        synchronized (mLock) {
            if (0 == mAIEngine) {
                return;
            }

            LogUpper.singleton().append("aiengine_stop", null); AILog.i("lanvatia","AIEngine.aiengine_stop() before");
            int intRet = AIEngine.aiengine_stop(mAIEngine);
            AILog.i("lanvatia","AIEngine.aiengine_stop() after"); LogUpper.singleton().append("aiengine_stop_ret", "ret: " + intRet);

            if (intRet == 0) {
                // Only mCurCallback is cleared; unlike cancel and delete, the callback stays in
                // mCallbackTable. A failed stop keeps mCurCallback, so aiengine_start keeps
                // failing with 900011 until cancel, delete or a new engine.
                mCurCallback = null;
                return;
            } else {
                throwAIEngineStopError(intRet);
                return;
            }
        }
    }

    /**
     * Reads the volatile handle without mLock; 0 means no engine.
     */
    public long cEngine() {
        return mAIEngine;
    }
}
