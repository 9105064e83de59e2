/*
 * Process-wide static settings: a user id, which is also handed to the log uploader, and the log
 * uploader's on/off switch, which is read from and written to the uploader itself.
 */
package com.lanvatia.aiengine;

import com.lanvatia.aiengine.inner.LogUpper;

@SuppressWarnings("unused")
public class GlobalCfg {
    private static String _userId = "";

    public static String getUserId() {
        return _userId;
    }

    public static boolean isLogUpEnable() {
        return LogUpper.singleton().isEnable();
    }

    public static void setLogUpEnable(boolean enable) {
        LogUpper.singleton().setEnable(enable);
    }

    /**
     * 设置用户id，允许多次写入
     * @param userId 用户id
     */
    public static void setUserId(String userId) {
        _userId = userId;
        LogUpper.singleton().setUserId(userId);
    }
}
