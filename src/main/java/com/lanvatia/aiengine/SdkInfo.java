/*
 * Gathers SDK version data: the Java-side version numbers are fixed in the constructor, and the
 * native engine's version and module list are read through AIEngine.aiengine_opt into a byte
 * buffer. singleton() creates one shared instance lazily, but the constructor is public, so extra
 * instances can be made, and each one queries the native side again.
 */
package com.lanvatia.aiengine;

import com.lanvatia.AIEngine;
import com.lanvatia.aiengine.inner.FUN;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 基础信息;
 * SdkInfo.singleton()-获取单例;
 */
public class SdkInfo {
    /**
     * Must be volatile for the double-checked locking in singleton(), so another thread never sees
     * a partly built instance.
     */
    private static volatile SdkInfo instance = null;

    public final int versionMajor;
    public final int versionMinor;
    public final int versionPatch;
    public final int versionTweak;
    public final String versionBuild;
    public final String version;
    public String commonSdkVersion;
    public String commonSdkModules;

    public static SdkInfo singleton() {
        if (instance == null) {
            synchronized (SdkInfo.class) {
                if (instance == null) {
                    instance = new SdkInfo();
                }
            }
        }
        return instance;
    }

    public SdkInfo() {
        // 主.次.版本.build(标志);
        versionMajor = 2;
        versionMinor = 0;
        versionPatch = 10;
        versionTweak = 0;
        versionBuild = "";
        // Example: 2, 0, 10 and "" give "2.0.10". versionTweak is left out, and versionBuild is
        // appended with no separator.
        version = "" + versionMajor + "." + versionMinor + "." + versionPatch + versionBuild;
        commonSdkVersion = "";

        // The native call fills the buffer and returns the byte count, which is then passed as the
        // length to decode.
        byte[] buf = new byte[2048];
        Arrays.fill(buf, (byte)0);
        int size = AIEngine.aiengine_opt(0, AIEngine.AIENGINE_OPT_GET_VERSION, buf, buf.length) ;
        String body = FUN.bytesToUTF8String(buf, size);
        try {
            // If the reply is not JSON or has no "version", commonSdkVersion stays "" and the
            // error is only printed.
            JSONObject json = new JSONObject(body);
            if (json.has("version")) {
                commonSdkVersion = json.getString("version");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The buffer is zeroed again before the second query reuses it.
        Arrays.fill(buf, (byte)0);
        size = AIEngine.aiengine_opt(0, AIEngine.AIENGINE_OPT_GET_MODULES, buf, buf.length) ;
        // The module reply is kept as raw text, not parsed.
        commonSdkModules = FUN.bytesToUTF8String(buf, size);
    }

    @Override
    public String toString() {
        return "SdkInfo{" +
                "versionMajor=" + versionMajor +
                ", versionMinor=" + versionMinor +
                ", versionPatch=" + versionPatch +
                ", versionTweak=" + versionTweak +
                ", versionBuild='" + versionBuild + '\'' +
                ", version='" + version + '\'' +
                ", commonSdkVersion='" + commonSdkVersion + '\'' +
                ", commonSdkModules='" + commonSdkModules + '\'' +
                '}';
    }
}
