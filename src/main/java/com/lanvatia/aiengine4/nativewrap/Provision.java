/*
 * Wraps a native provision handle that load builds from a profile string. The string is tried
 * first as base64 text and then as a file path. authVerify checks a signature against the held
 * handle. The static getDeviceId asks native code for a device id by app id and needs no handle.
 */
package com.lanvatia.aiengine4.nativewrap;

import com.lanvatia.agnnative.AgnNative;
import com.lanvatia.aiengine4.AgnException;
import com.lanvatia.aiengine4.Util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class Provision {
    public static String getDeviceId(final long appId) throws AgnException {
        final String[] didOut = {null};
        final String[] errMsg = {null};
        final int errCode = AgnNative.getDeviceId(appId, didOut, errMsg);
        if (errCode != 0) throw new AgnException(errMsg[0], errCode);
        final String did = didOut[0];
        // A null id from native code becomes an empty string, so a successful call never returns
        // null.
        return did == null ? "" : did;
    }

    private volatile long provId = 0;

    public Provision() {
    }

    public void authVerify(final String signature) throws AgnException {
        final String[] errMsg = {null};
        final int errCode = AgnNative.authVerify(provId, signature, errMsg);
        if (errCode != 0) throw new AgnException(errMsg[0], errCode);
    }

    public void close() {
        if (provId == 0) return;
        // The local copy shadows the field so the field can be zeroed before the native delete,
        // which makes a repeated close a no-op.
        final long provId = this.provId;
        this.provId = 0;
        AgnNative.provisionDelete(provId);
    }

    public long getProvId() {
        return provId;
    }

    public void load(final String profile) throws AgnException {
        if (provId != 0) throw new AgnException("load provision repeatedly", -1);
        // 1. maybe profile is base64 string
        final byte[] buf = profile.getBytes(StandardCharsets.UTF_8);
        final String[] errMsg = {null};
        long record = AgnNative.provisionNewBase64(buf, buf.length, errMsg);
        if (record != 0) {
            provId = record;
            return;
        }
        // 2. maybe profile is real path in file system
        try {
            // Second attempt: the same string is read as a file path and the raw bytes are passed
            // on. Both a read failure and a rejected profile report code 60015.
            final byte[] fileBuf = Util.readBytesFile(profile);
            // Clears the message left by the failed base64 attempt, so the error text belongs only
            // to this attempt.
            errMsg[0] = null;
            record = AgnNative.provisionNewRaw(fileBuf, fileBuf.length, errMsg);
            if (record == 0)
                throw new AgnException("invalid provision profile: " + errMsg[0], 60015);
            provId = record;
        } catch (IOException e) {
            throw new AgnException("read provision profile fail: ".concat(profile), 60015);
        }
    }
}
