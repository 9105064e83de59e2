/*
 * Reads the engine's JSON configuration into final fields once, in the constructor, with a default
 * for each missing key. The vad, cloud and native sections each get a nested holder only when the
 * key holds a JSON object, and are null otherwise. Engine then uses that null, together with each
 * section's enable flag, to decide which components to build.
 */
package com.lanvatia.aiengine4;

import org.json.JSONObject;

class EngineCfg
{
    public static class Vad
    {
        final JSONObject json;
        final boolean enable;
        final String res;

        public Vad(JSONObject vad)
        {
            json = vad;
            // A present section counts as enabled unless "enable" is 0. The same rule applies to
            // cloud and native.
            enable = vad.optInt("enable", 1) != 0;
            res = vad.optString("res", "");
        }
    }

    public static class Cloud
    {
        final JSONObject json;
        final boolean enable;
        final int protocol;
        final String server;
        final int connectTimeout;
        final int serverTimeout;

        public Cloud(JSONObject cloud)
        {
            json = cloud;
            enable = cloud.optInt("enable", 1) != 0;
            // Defaults when absent are protocol 1, connectTimeout 10 and serverTimeout 60, in the
            // units that the cloud service applies.
            protocol = cloud.optInt("protocol", 1);
            server = cloud.optString("server", "wss://cloud.lanvatia.com");
            connectTimeout = cloud.optInt("connectTimeout", 10);
            serverTimeout = cloud.optInt("serverTimeout", 60);
        }
    }

    public static class Native
    {
        final JSONObject json;
        final boolean enable;
        final int timeout;
        final JSONObject cores;

        public Native(JSONObject native_)
        {
            json = native_;
            enable = native_.optInt("enable", 1) != 0;
            timeout = native_.optInt("timeout", 60);
            JSONObject cores = native_.optJSONObject("cores");
            // A missing or non-object "cores" becomes an empty object, so users of cores never see
            // null.
            this.cores = cores == null ? new JSONObject() : cores;
        }
    }

    final JSONObject json;

    final String appKey;
    final String secretKey;
    final String provision;
    final Vad vad;
    final Cloud cloud;
    final Native native_;

    public EngineCfg(JSONObject cfg)
    {
        json = cfg;

        appKey = cfg.optString("appKey", "");
        secretKey = cfg.optString("secretKey", "");
        provision = cfg.optString("provision", "");

        JSONObject jsonObj;
        jsonObj = cfg.optJSONObject("vad");
        vad = jsonObj != null ? new Vad(jsonObj) : null;
        jsonObj = cfg.optJSONObject("cloud");
        cloud = jsonObj != null ? new Cloud(jsonObj) : null;
        jsonObj = cfg.optJSONObject("native");
        native_ = jsonObj != null ? new Native(jsonObj) : null;
    }
}
