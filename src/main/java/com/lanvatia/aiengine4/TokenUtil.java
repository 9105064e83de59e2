/*
 * Creates 24-character token ids from 12 bytes: the current time in seconds, part of a hash of the
 * local host name, part of the process id and a rolling counter, each byte written as two
 * characters from a 16-entry table. The host name is looked up on a helper thread that the caller
 * waits on for at most 100 ms, and a found name is cached for later calls.
 */
package com.lanvatia.aiengine4;

import java.net.InetAddress;
import java.net.UnknownHostException;

class TokenUtil {
    /**
     * Volatile because the helper thread writes it while the calling thread reads it; null means
     * not yet resolved or lookup failed.
     */
    private static volatile String _hostName;
    /**
     * Changed only inside the synchronized increase().
     */
    private static int _inc;

    private static void resolveHostName() {
        try {
            _hostName = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            _hostName = null;
        }
    }

    /**
     * A lookup slower than 100 ms yields null for this token, though the helper may still fill the
     * cache for later calls. A failed lookup is not cached, so each later call starts another
     * helper thread.
     */
    private static String getHostName() {
        if (_hostName != null) {
            return _hostName;
        }
        Thread thread = new Thread(TokenUtil::resolveHostName);
        try {
            thread.start();
            thread.join(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            _hostName = null;
        }
        return _hostName;
    }

    private static int getPid() {
        return android.os.Process.myPid();
    }

    /**
     * Counts 1, 2, and so on up to 0xFFFFFF, then wraps to 0, so the value fits the three bytes
     * written for it; synchronized so concurrent callers get different values.
     */
    private static synchronized int increase() {
        _inc = (_inc + 1) % 0x1000000;
        return _inc;
    }

    private static void generateTokenId(byte[] outBuf) {
        long currTimeMs = System.currentTimeMillis();
        long currTime = currTimeMs / 1000;

        // Whole seconds; only the low 32 bits go into bytes 0 to 3.
        byte t1 = (byte)(currTime >>> 24 & 0xFF);
        byte t2 = (byte)(currTime >>> 16 & 0xFF);
        byte t3 = (byte)(currTime >>> 8 & 0xFF);
        byte t4 = (byte)(currTime & 0xFF);

        // A missing host name hashes to 0. The multiply-by-31 hash is kept to 32 bits, and only
        // its low 24 bits are used.
        byte[] hostName = getHostName() == null ? new byte[0] : getHostName().getBytes();
        long hashCode = 0;
        for (byte b : hostName) {
            hashCode = ((hashCode * 31) + (b & 0xFF)) & 0xFFFFFFFFL;
        }

        int pid = getPid();
        int inc = increase();

        // Byte layout: 0 to 3 time, 4 to 6 host hash, 7 and 8 the low 16 bits of pid, 9 to 11
        // counter.
        byte[] id = new byte[]{
                t1,                         // 0
                t2,                         // 1
                t3,                         // 2
                t4,                         // 3
                (byte)(hashCode >>> 16 & 0xFF),    // 4
                (byte)(hashCode >>> 8 & 0xFF),     // 5
                (byte)(hashCode & 0xFF),           // 6
                (byte)(pid >>> 8 & 0xFF),          // 7
                (byte)(pid & 0xFF),                // 8
                (byte)(inc >>> 16 & 0xFF),         // 9
                (byte)(inc >>> 8 & 0xFF),          // 10
                (byte)(inc & 0xFF),                // 11
        };

        byte[] hex = new byte[]{0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x61, 0x62, 0x63, 0x64, 0x65, 0x66};
        // Each byte's high nibble, then its low nibble, selects a character from hex, so outBuf
        // must hold twice id.length, 24 bytes.
        for (int i = 0; i < id.length; i++) {
            byte b = id[i];
            byte left = hex[(b & 0xff) >>> 4];
            byte right = hex[b & 15];
            outBuf[i * 2] = left;
            outBuf[i * 2 + 1] = right;
        }
    }

    // ts + host name hash + pid + inc, as hex
    public static String generateTokenId() {
        // 12 id bytes times 2 characters each.
        byte[] buf = new byte[24];
        generateTokenId(buf);
        return Util.utf8BytesToString(buf);
    }

    /**
     * Resolves on the caller's thread with no time limit, filling the cache so later ids need not
     * wait.
     */
    static void initHostName() {
        resolveHostName();
    }
}
