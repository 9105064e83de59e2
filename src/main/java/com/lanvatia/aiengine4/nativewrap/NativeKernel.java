/*
 * Wraps a native kernel handle. load builds it from a JSON config, start sends a JSON request and
 * registers a callback that receives a reason code and message bytes, feed passes audio, stop and
 * cancel act on the current run, and close frees the handle. Every method except load and close
 * throws AgnException while no handle is held, and load throws if one already is. Native failures
 * carry the native error code, except kernelNew, which reports 60023.
 */
package com.lanvatia.aiengine4.nativewrap;


import com.lanvatia.agnnative.AgnNative;
import com.lanvatia.aiengine4.AgnException;

import java.util.Objects;

import org.json.JSONObject;

public class NativeKernel {
    public interface Callback {
        void run(final int reason, final byte[] msg);
    }

    /**
     * Zero means unloaded or closed. Each method except load and close rejects zero, and close
     * returns early on it.
     */
    private volatile long kernelId = 0;
    /**
     * Keeps a reference to the callback last handed to kernelStart until close. It is set only
     * after kernelStart returns 0, so a failed start leaves the previous value in place.
     */
    private volatile AgnNative.KernelCallback callback = null;

    public NativeKernel() { }

    public void cancel() throws AgnException {
        if (kernelId == 0) throw new AgnException("cancel on an unloaded/closed nativekernel", -1);
        final String[] errMsg = {null};
        final int errCode = AgnNative.kernelCancel(kernelId, errMsg);
        if (errCode != 0) throw new AgnException("kernelCancel fail: " + errMsg[0], errCode);
    }

    public void close() {
        if (kernelId == 0) return;
        final long r = kernelId;
        // The handle and callback are cleared before the native delete, so later calls throw
        // instead of using a deleted handle.
        kernelId = 0;
        callback = null;
        AgnNative.kernelDelete(r);
    }

    public void feed(final byte[] audio, final int audioLen) throws AgnException {
        if (kernelId == 0) throw new AgnException("feed on an unloaded/closed nativekernel", -1);
        final String[] errMsg = {null};
        final int errCode = AgnNative.kernelFeed(kernelId, audio, audioLen, errMsg);
        if (errCode != 0) throw new AgnException("kernelFeed fail: " + errMsg[0], errCode);
    }

    public void load(final JSONObject cfg) throws AgnException {
        if (kernelId != 0) throw new AgnException("load nativekernel repeatedly", -1);
        final String[] errMsg = {null};
        final long record = AgnNative.kernelNew(cfg.toString(), errMsg);
        if (record == 0) throw new AgnException("kernelNew fail: " + errMsg[0], 60023);
        kernelId = record;
    }

    public void start(final JSONObject request, final Callback cb) throws AgnException {
        if (kernelId == 0) throw new AgnException("start on an unloaded/closed nativekernel", -1);
        final String[] errMsg = {null};
        // A null callback throws NullPointerException before native start is reached.
        final AgnNative.KernelCallback _cb = Objects.requireNonNull(cb)::run;
        final int errCode = AgnNative.kernelStart(kernelId, request.toString(), _cb, errMsg);
        if (errCode != 0) throw new AgnException("kernelStart fail: " + errMsg[0], errCode);
        callback = _cb;
    }

    public void stop() throws AgnException {
        if (kernelId == 0) throw new AgnException("stop on an unloaded/closed nativekernel", -1);
        final String[] errMsg = {null};
        final int errCode = AgnNative.kernelStop(kernelId, errMsg);
        if (errCode != 0) throw new AgnException("kernelStop fail: " + errMsg[0], errCode);
    }
}
