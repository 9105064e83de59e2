/*
 * Turns native engine callbacks into InnerEvalResult objects and relays them to a
 * CommonSdkCallback. JSON messages are sorted by their eof, errId, vad_status and sound_intensity
 * fields, binary messages are always treated as final, and other types are parsed leniently. After
 * relaying, if the latest message was final, run drops the relay and removes this callback from
 * the shared AIEngineCallbackTable, so later messages are still parsed but not delivered. run is
 * serialized on mRunLock, and mRelay and mEof are volatile because clearRelay can be called from
 * other threads.
 */
package com.lanvatia.aiengine.inner;

import com.lanvatia.AIEngine;
import com.lanvatia.aiengine.EvalResult;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

class AIEngineCallback implements AIEngine.aiengine_callback {
    /**
     * The end flag of the most recently parsed message, set by the to* converters and read by run
     * after relaying. A JSON message with "eof":0 sets it back to false.
     */
    private volatile boolean mEof = false;
    private volatile CommonSdkCallback mRelay;
    private final Object mRunLock = new Object();
    private final AIEngineCallbackTable mTable;

    public AIEngineCallback(CommonSdkCallback relay, AIEngineCallbackTable table) {
        this.mRelay = relay;
        mTable = table;
    }

    /**
     * Prefers "uuid" over "recordId", and returns null when neither key is present or the JSON
     * object is null.
     */
    private static String getRecordId(JSONObject resultJson) {
        if (resultJson != null) {
            try {
                if (resultJson.has("uuid")) {
                    String recordId = resultJson.getString("uuid");
                    if (recordId != null) return recordId;
                }
                if (resultJson.has("recordId")) {
                    String recordId = resultJson.getString("recordId");
                    if (recordId != null) return recordId;
                }
            } catch (JSONException ignore) {
                // pass
            }
        }
        return null;
    }

    @Override
    public int run(byte[] utf8TokenId, int type, byte[] data_, int size) {
        String tokenId = null;
        if (utf8TokenId != null) {
            tokenId = FUN.bytesToUTF8String(utf8TokenId);
        }

        AILog.n("lanvatia", "AIEngine.aiengine_callback tokenId=" + tokenId + " type=" + type + " size=" + size);

        // Holds the lock through conversion, relaying and the end check, so concurrent native
        // callbacks are delivered one at a time.
        synchronized (mRunLock) {
            InnerEvalResult res;
            if (type == AIEngine.AIENGINE_MESSAGE_TYPE_JSON) {
                // A one-element out-parameter through which toJson also returns the parsed object.
                // It stays null when the text is not JSON, and getRecordId then yields null.
                JSONObject[] out_json = new JSONObject[1];
                res = toJson(tokenId, data_, size, out_json);
                // Only final JSON results and errors are appended to LogUpper, which keeps
                // per-message log volume down.
                if (res.isLast()) {
                    EvalResult.Type t = res.type();
                    if (t == EvalResult.Type.RESULT) {
                        String recordId = getRecordId(out_json[0]);
                        LogUpper.singleton().append("aiengine_result_cb", tokenId + " [RESULT] recordId: " + (recordId == null ? "null" : recordId));
                    } else if (t == EvalResult.Type.ERROR) {
                        LogUpper.singleton().append("aiengine_result_cb", tokenId + " [ERROR] " + res.text());
                    }
                }
            } else if (type == AIEngine.AIENGINE_MESSAGE_TYPE_BIN) {
                res = toBin(tokenId, data_, size);
                LogUpper.singleton().append("aiengine_result_cb", tokenId + " [BIN] " + size);
            } else {
                res = toOther(tokenId, data_, size);
                LogUpper.singleton().append("aiengine_result_cb", tokenId + " [OTHER] " + size);
            }

            // If clearRelay ran meanwhile, the result is dropped silently.
            if (mRelay != null) {
                mRelay.onResult(res);
            }

            // table.remove also calls clearRelay, so after this point no further message from this
            // callback reaches the relay.
            if (mEof) {
                AILog.i("lanvatia", "mEof == true");
                mRelay = null;
                mTable.remove(this);
            }
        }

        return 0;
    }

    /**
     * Handles unknown message types. Unlike toJson, it keeps a copy of the bytes and stays UNKNOWN
     * for non-JSON text or JSON without markers. An empty payload gives "" and an empty array but
     * is not marked final.
     */
    private InnerEvalResult toOther(String tokenId, byte[] data_, int size) {
        InnerEvalResult res = new InnerEvalResult();
        res.setTokenId(tokenId);
        res.setIsLast(false);
        res.setType(EvalResult.Type.UNKNOWN);
        res.setText(null);
        res.setData(null);
        res.setRecFilePath(null);
        if (data_ != null && size > 0) {
            String text = FUN.bytesToUTF8String(data_, size);
            AILog.n("lanvatia", "AIEngine.aiengine_callback: " + text);
            res.setText(text);
            // Arrays.copyOf keeps only the first size bytes in a new array, so the result never
            // shares the native buffer.
            res.setData(Arrays.copyOf(data_, size));

            // parse JSON:
            JSONObject json;
            try {
                json = new JSONObject(text);
            } catch (JSONException e) {
                // not json;
                return res;
            }

            boolean isLast = false;
            int eof = 0;

            if (json.has("eof")) {
                try {
                    eof = json.getInt("eof");
                    isLast = (eof!=0);
                    res.setIsLast(isLast);
                    mEof = isLast;
                } catch (JSONException jsonException) {
                    AILog.e("lanvatia", jsonException.getMessage());
                }
            }

            int err = 0;
            if (json.has("errId")) {
                try {
                    err = json.getInt("errId");
                } catch (JSONException jsonException) {
                    AILog.e("lanvatia", jsonException.getMessage());
                }
            }

            // A nonzero errId forces a final ERROR whatever eof says. Example: {"errId":1,"eof":0}
            // yields isLast true and type ERROR.
            if (err != 0) {
                isLast = true;
                res.setIsLast(isLast);
                res.setType(EvalResult.Type.ERROR);
                mEof = isLast;

            } else {
                // vad_status is checked first, so a message carrying both keys is typed VAD.
                if (json.has("vad_status")) {
                    res.setType(EvalResult.Type.VAD);
                } else if (json.has("sound_intensity")) {
                    res.setType(EvalResult.Type.SOUND_INTENSITY);
                }
            }
        } else {
            AILog.e("lanvatia", "AIEngine.aiengine_callback: result is null or empty");
            res.setText("");
            res.setData(new byte[0]);
        }

        return res;
    }

    /**
     * Every binary message ends the stream. Data is copied up to size, or becomes an empty array
     * when missing or empty.
     */
    private InnerEvalResult toBin(String tokenId, byte[] data_, int size) {
        InnerEvalResult res = new InnerEvalResult();
        res.setTokenId(tokenId);
        res.setIsLast(true);
        res.setType(EvalResult.Type.BIN);
        res.setText(null);
        res.setData((data_ == null || size <= 0) ? new byte[0] : Arrays.copyOf(data_, size));
        res.setRecFilePath(null);
        mEof = true;
        return res;
    }

    /**
     * Parses a JSON message into a result and marks it final on a nonzero eof or errId. When
     * parsing works, the parsed object is also stored in out_json[0].
     */
    private InnerEvalResult toJson(String tokenId, byte[] data_, int size, JSONObject[] out_json) {
        InnerEvalResult res = new InnerEvalResult();
        res.setTokenId(tokenId);
        res.setIsLast(false);
        res.setType(EvalResult.Type.UNKNOWN);
        res.setText(null);
        res.setData(null);
        res.setRecFilePath(null);

        if (data_ != null && size > 0) {
            String text = FUN.bytesToUTF8String(data_, size);
            res.setText(text);
            // parse JSON:
            JSONObject json;
            try {
                // Cleared before parsing, so a failed parse leaves null instead of an older
                // object.
                if (out_json != null && out_json.length > 0) out_json[0] = null;
                json = new JSONObject(text);
                if (out_json != null && out_json.length > 0) out_json[0] = json;
            } catch (JSONException e) {
                AILog.e("lanvatia", "AIEngine.aiengine_callback: not valid json: " + text);
                // Text that is not JSON is still delivered as a non-final RESULT carrying the raw
                // text.
                res.setType(EvalResult.Type.RESULT);
                return res;
            }
            AILog.n("lanvatia", "AIEngine.aiengine_callback: " + text);

            boolean isLast = false;
            int eof = 0;
            if (json.has("eof")) {
                try {
                    eof = json.getInt("eof");
                    isLast = (eof!=0);
                    res.setIsLast(isLast);
                    mEof = isLast;
                } catch (JSONException jsonException) {
                    AILog.e("lanvatia", jsonException.getMessage());
                }
            }

            int err = 0;
            if (json.has("errId")) {
                try {
                    err = json.getInt("errId");
                } catch (JSONException jsonException) {
                    AILog.e("lanvatia", jsonException.getMessage());
                }
            }

            if (err != 0) {
                isLast = true;
                res.setIsLast(isLast);
                res.setType(EvalResult.Type.ERROR);
                mEof = isLast;

            } else {
                if (json.has("vad_status")) {
                    res.setType(EvalResult.Type.VAD);
                } else if (json.has("sound_intensity")) {
                    res.setType(EvalResult.Type.SOUND_INTENSITY);
                } else {
                    // JSON without error, VAD or intensity markers counts as an ordinary RESULT.
                    res.setType(EvalResult.Type.RESULT);
                }
            }
        } else {
            AILog.e("lanvatia", "AIEngine.aiengine_callback: result is null or empty");
            // An empty payload becomes a non-final RESULT with empty text.
            res.setType(EvalResult.Type.RESULT);
            res.setText("");
        }

        return res;
    }

    /**
     * Stops further delivery. It takes no lock, so it cannot block against run holding mRunLock.
     */
    public void clearRelay() {
        AILog.i("lanvatia", "AIEngineCallback.clearRelay()");
        mRelay = null;
    }
}
