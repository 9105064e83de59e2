/*
 * Holds an eval's listener as public fields, one single-method interface per event. Each field
 * defaults to a no-op lambda, so callers replace only the ones they need. The static runDefault
 * methods are do-nothing bodies with the same parameters as each interface.
 */
package com.lanvatia.aiengine4;

import java.io.File;

import org.json.JSONObject;

public class EvalCallback {

    /**
     * 引擎出现错误时会调用该方法
     */
    public interface Error {
        void run(Eval eval, JSONObject data);
    }
    /**
     * Left at its default, error reports are silently dropped.
     */
    public Error onError = (e, data)->{};

    /**
     * 引擎评测结果会通过该方法返回
     */
    public interface EvalResult {
        void run(Eval eval, JSONObject data);
    }
    public EvalResult onEvalResult = (e, data)->{};

    /**
     * 以二进制形式返回评测结果时调用该方法
     */
    public interface BinResult {
        void run(Eval eval, byte[] data);
    }
    public BinResult onBinResult = (e, data)->{};

    /**
     * vad 状态
     */
    public interface VadStatus {
        void run(Eval eval, int status);
    }
    public VadStatus onVadStatus = (e, status)->{};

    /**
     * 声音强度
     */
    public interface SoundIntensity {
        void run(Eval eval, float f);
    }
    public SoundIntensity onSoundIntensity = (e, f)->{};

    /**
     * 录音开始
     */
    public interface RecorderStart {
        void run(Eval eval);
    }
    public RecorderStart onRecorderStart = (r)->{};

    /**
     * 录音数据
     */
    public interface RecorderData {
        void run(Eval eval, byte[] data);
    }
    public RecorderData onRecorderData = (e, data)->{};

    /**
     * 录音结束
     */
    public interface RecorderStop {
        void run(Eval eval, File file, double d);
    }
    public RecorderStop onRecorderStop = (e, f, d)->{};

    /**
     * 录音出错
     */
    public interface RecorderError {
        void run(Eval eval, String errorInfo);
    }
    public RecorderError onRecorderError = (e, s)->{};

    // The no-op defaults, for EvalCallbackAdapter.
    static void runDefaultError(Eval eval, JSONObject data) {}
    static void runDefaultEvalResult(Eval eval, JSONObject data) {}
    static void runDefaultBinResult(Eval eval, byte[] data) {}
    static void runDefaultRecorderData(Eval eval, byte[] data) {}
    static void runDefaultVadStatus(Eval eval, int status) {}
    static void runDefaultSoundIntensity(Eval eval, float f) {}
    static void runDefaultRecorderStart(Eval eval) {}
    static void runDefaultRecorderStop(Eval eval, File file, double d) {}
    static void runDefaultRecorderError(Eval eval, String errorInfo) {}
}
