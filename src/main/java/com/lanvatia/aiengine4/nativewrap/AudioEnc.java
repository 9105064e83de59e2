/*
 * Wraps a native audio encoder handle through its lifecycle. load creates the handle with a
 * callback that receives output bytes and params from native code, start configures the format and
 * the spx_ settings, encode feeds PCM, stop ends the run, and close frees the handle. While no
 * handle is held, every method except load and close throws AgnException, and load throws once one
 * is held. Native errors come back through a one-slot message array.
 */
package com.lanvatia.aiengine4.nativewrap;


import com.lanvatia.agnnative.AgnNative;
import com.lanvatia.aiengine4.AgnException;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioEnc {
    public interface Callback {
        void run(final byte[] outData, final byte[] params);
    }

    /**
     * Native handle. Zero means not loaded or already closed, which is what the guard in each
     * method tests. It is volatile so that a close on one thread is seen by other threads.
     */
    private volatile long encId = 0;

    public AudioEnc() { }

    public void close() {
        if (encId == 0) return;
        // The handle is cleared before the native delete, so any later call fails the zero check
        // instead of reaching a deleted handle. A second close returns at once.
        final long r = encId;
        encId = 0;
        AgnNative.audioEncDelete(r);
    }

    public void encode(final byte[] pcm, final int pcmLen) throws AgnException {
        if (encId == 0) throw new AgnException("encode on an unloaded/closed audioenc", -1);
        // One-slot out-parameter that the native side may fill with an error text. If nothing is
        // written, it stays null and the message reads "null".
        final String[] errMsg = {null};
        final int errCode = AgnNative.audioEncEncode(encId, pcm, pcmLen, errMsg);
        if (errCode != 0) throw new AgnException("audioEncEncode fail: " + errMsg[0], errCode);
    }

    public void load(final Callback cb) throws AgnException {
        if (encId != 0) throw new AgnException("load audioenc repeatedly", -1);
        final String[] errMsg = {null};
        // A null callback throws NullPointerException before any native object is made. A zero
        // return means failure and leaves this instance unloaded, so load may be tried again.
        final long record = AgnNative.audioEncNew(Objects.requireNonNull(cb)::run, errMsg);
        if (record == 0) throw new AgnException("audioEncNew fail: " + errMsg[0], -1);
        encId = record;
    }

    public void start(final int rate, final int channel, final int bits, final int spxQuality, final int spxComplexity, final int spxVbr) throws AgnException {
        if (encId == 0) throw new AgnException("start on an unloaded/closed audioenc", -1);
        // The settings reach native code as one JSON text with the keys rate, channels, bits,
        // spx_quality, spx_complexity and spx_vbr, e.g. {"rate":16000,"channels":1,"bits":16,...}.
        final JSONObject o = new JSONObject();
        try {
            o.put("rate", rate);
            o.put("channels", channel);
            o.put("bits", bits);
            o.put("spx_quality", spxQuality);
            o.put("spx_complexity", spxComplexity);
            o.put("spx_vbr", spxVbr);
        } catch (JSONException e) {
            throw new AgnException("internal error: JSONException in AudioEnc.start", 60019);
        }
        final String[] errMsg = {null};
        final int errCode = AgnNative.audioEncStart(encId, o.toString(), errMsg);
        if (errCode != 0) throw new AgnException("audioEncStart fail: " + errMsg[0], errCode);
    }

    public void stop() throws AgnException {
        if (encId == 0) throw new AgnException("stop on an unloaded/closed audioenc", -1);
        final String[] errMsg = {null};
        final int errCode = AgnNative.audioEncStop(encId, errMsg);
        if (errCode != 0) throw new AgnException("audioEncStop fail: " + errMsg[0], errCode);
    }
}
