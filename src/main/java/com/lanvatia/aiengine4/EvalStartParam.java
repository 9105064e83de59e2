/*
 * Parses the evaluation start JSON into typed, mostly final fields with defaults, so later code
 * reads settings without JSON lookups. Each optional nested object (vad, app, audio, request)
 * becomes a small wrapper, or null when the key is missing or is not an object. Every wrapper
 * keeps its raw JSONObject, as with vad's json, which EvalByRecorder passes to the VAD.
 */
package com.lanvatia.aiengine4;

import org.json.JSONObject;

class EvalStartParam {

    public static class Vad {
        final JSONObject json;

        final boolean vadEnable;

        public Vad(JSONObject json) {
            this.json = json;
            {
                // Any nonzero number enables VAD; a missing or non-numeric value leaves it off.
                vadEnable = (json.optInt("vadEnable",0) != 0);
            }
        }
    }

    public static class App {
        final JSONObject json;

        public App(JSONObject json) {
            this.json = json;
        }
    }

    public static class Audio {
        final JSONObject json;

        final String audioType;
        /**
         * Each has flag records whether the key was present, because the value itself falls back
         * to a default (1 channel, 2 sample bytes, 16000 Hz) and cannot show that.
         */
        final boolean hasChannel_;
        final int channel;
        final boolean hasSampleBytes_;
        final int sampleBytes;
        final boolean hasSampleRate_;
        final int sampleRate;
        final int quality;
        final int complexity;

        String compress;
        int vbr;

        public Audio(JSONObject json) {
            this.json = json;

            audioType = json.optString("audioType","");
            {
                hasChannel_ = json.has("channel");
                channel = json.optInt("channel", 1);
            }
            {
                hasSampleBytes_ = json.has("sampleBytes");
                sampleBytes = json.optInt("sampleBytes", 2);
            }
            {
                hasSampleRate_ = json.has("sampleRate");
                sampleRate = json.optInt("sampleRate", 16000);
            }
            {
                int v = json.optInt("quality", 8);
                // Out-of-range quality falls back to 8: a value of 0 or 11 becomes 8, while 10 is
                // kept.
                quality = (v>=1 && v<=10) ? v : 8;
            }
            {
                complexity = json.optInt("complexity", 2);
            }

            compress = json.optString("compress", "speex");
            vbr = json.optInt("vbr", 0);
        }
    }

    public static class Request {
        final JSONObject json;

        final String coreType;
        final String res;

        public Request(JSONObject json) {
            this.json = json;

            coreType = json.optString("coreType","");
            res = json.optString("res","");
        }
    }

    final JSONObject json;
    final String coreProvideType;
    final boolean soundIntensityEnable;
    final String serialNumber;

    final Vad vad;
    final App app;
    final Audio audio;
    final Request request;

    public EvalStartParam(JSONObject json) {
        this.json = json;

        soundIntensityEnable = (json.optInt("soundIntensityEnable", 0) != 0);
        // Defaults to "native"; EvalByRecorder passes it to newTask() to pick the task kind.
        coreProvideType = json.optString("coreProvideType", "native");
        serialNumber = json.optString("serialNumber", "");

        {
            JSONObject o = json.optJSONObject("vad");
            vad = (o!=null) ? new Vad(o) : null;
        }

        {
            JSONObject o = json.optJSONObject("app");
            app = (o!=null) ? new App(o) : null;
        }

        {
            JSONObject o = json.optJSONObject("audio");
            // A missing audio object leaves this null, which EvalByRecorder rejects with error
            // 60023 before recording.
            audio = (o!=null) ? new Audio(o) : null;
        }

        {
            JSONObject o = json.optJSONObject("request");
            request = (o!=null) ? new Request(o) : null;
        }
    }
}
