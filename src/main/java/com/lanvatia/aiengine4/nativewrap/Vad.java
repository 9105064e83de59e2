/*
 * Wraps a native Vad handle. load creates it from a JSON config, start begins a run with another
 * config, feed passes audio, spit pulls a chunk out through a callback, stop ends the run, reset
 * clears it, and close frees the handle. While no handle is held, every method except load, reset
 * and close throws AgnException. Static helpers read sound intensity and the useVad flag without
 * any handle.
 */
package com.lanvatia.aiengine4.nativewrap;


import com.lanvatia.agnnative.AgnNative;
import com.lanvatia.aiengine4.AgnException;

import org.json.JSONObject;

public class Vad {
    /**
     * Callback target for spit. It stores a non-null chunk in slot 0 of the caller's array. A null
     * chunk or an empty array leaves the array unchanged.
     */
    public static void storeChunk(final byte[][] outData, final byte[] chunkData) {
        if (chunkData != null && outData.length > 0) outData[0] = chunkData;
    }

    public static float soundIntensity(final byte[] audio, final int audioLen) {
        return AgnNative.soundIntensity(audio, audioLen);
    }

    public static boolean useVad() {
        // Native int flag. Any non-zero value reads as true.
        return AgnNative.useVad() != 0;
    }

    private volatile long vadId = 0;

    public Vad() {
    }

    public void close() {
        if (vadId == 0) return;
        final long vadId = this.vadId;
        this.vadId = 0;
        AgnNative.vadDelete(vadId);
    }

    public void feed(final byte[] audio, final int audioLen) throws AgnException {
        if (vadId == 0) throw new AgnException("feed on an unloaded/closed vad", -1);
        final String[] errMsg = {null};
        final int errCode = AgnNative.vadFeed(vadId, audio, audioLen, errMsg);
        if (errCode != 0) throw new AgnException("vadFeed fail: " + errMsg[0], errCode);
    }

    public boolean isStrip() throws AgnException {
        if (vadId == 0) throw new AgnException("isStrip on an unloaded/closed vad", -1);
        // Any non-zero native result means true. No error message is collected for this call.
        return AgnNative.vadIsStrip(vadId) != 0;
    }

    public void load(final JSONObject cfg) throws AgnException {
        if (vadId != 0) throw new AgnException("load vad repeatedly", -1);
        final String[] errMsg = {null};
        final long record = AgnNative.vadNew(cfg.toString(), errMsg);
        if (record == 0) throw new AgnException("vadNew fail: " + errMsg[0], 60023);
        vadId = record;
    }

    public void reset() throws AgnException {
        // Unlike the other methods, reset on an unloaded or closed instance returns quietly
        // instead of throwing.
        if (vadId == 0) return;
        final String[] errMsg = {null};
        final int errCode = AgnNative.vadReset(vadId, errMsg);
        if (errCode != 0) throw new AgnException("vadReset fail: " + errMsg[0], errCode);
    }

    public int spit(final byte[][] audioData) throws AgnException {
        if (vadId == 0) throw new AgnException("spit on an unloaded/closed vad", -1);
        // Slot 0 is cleared first, so if native code delivers no chunk the caller sees null rather
        // than a chunk from an earlier call. The int from vadSpit is returned unchanged.
        if (audioData.length > 0) audioData[0] = null;
        // Each non-null chunk passed to the lambda overwrites slot 0, so only the last one
        // delivered remains.
        return AgnNative.vadSpit(vadId, chunk -> storeChunk(audioData, chunk));
    }

    public void start(final JSONObject cfg) throws AgnException {
        if (vadId == 0) throw new AgnException("start on an unloaded/closed vad", -1);
        final String[] errMsg = {null};
        final int errCode = AgnNative.vadStart(vadId, cfg.toString(), errMsg);
        if (errCode != 0) throw new AgnException("vadStart fail: " + errMsg[0], errCode);
    }

    public void stop() throws AgnException {
        if (vadId == 0) throw new AgnException("stop on an unloaded/closed vad", -1);
        final String[] errMsg = {null};
        final int errCode = AgnNative.vadStop(vadId, errMsg);
        if (errCode != 0) throw new AgnException("vadStop fail: " + errMsg[0], errCode);
    }
}
