/*
 * Holds one engine output: the token id, the last flag, the type, text or binary data, and the
 * recording's file path. EvalByRecord fills it in through the setters, adding the file path just
 * before delivery.
 */
package com.lanvatia.aiengine;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class EvalResult {
    public enum Type {
        UNKNOWN,
        ERROR,
        RESULT,
        BIN,
        VAD,
        SOUND_INTENSITY,
    }

    private String _tokenId = null;
    private boolean _isLast = false;
    private Type _type = Type.UNKNOWN;
    private String _text = null;
    private byte[] _data = null;
    private String _recFilePath = null;

    public byte[] data() {
        return _data;
    }
    public boolean isLast() {
        return _isLast;
    }
    public String recFilePath() {
        return _recFilePath;
    }
    public void setData(byte[] data) {
        _data = data;
    }
    public void setIsLast(boolean isLast) {
        _isLast = isLast;
    }
    public void setRecFilePath(String recFilePath) {
        _recFilePath = recFilePath;
    }
    public void setText(String text) {
        _text = text;
    }
    /**
     * Stores a JSON object as the text; the message is escaped with JSONObject.quote. Example:
     * 900010 and "fail" give {"errId":900010, "error":"fail"}.
     */
    public void setTextAsError(int errId, String error) {
        _text = new StringBuilder("{\"errId\":").append(errId).append(", \"error\":")
                .append(JSONObject.quote(error)).append("}").toString();
    }
    public void setTokenId(String tokenId) {
        _tokenId = tokenId;
    }
    public void setType(Type type) {
        _type = type;
    }
    public String text() {
        return _text;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("EvalResult{")
                .append("tokenId='").append(_tokenId).append('\'')
                .append(", isLast=").append(_isLast)
                .append(", type=").append(_type)
                .append(", text='").append(_text).append('\'')
                .append(", recFilePath='").append(_recFilePath).append('\'')
                .append('}');
        return sb.toString();
    }

    public String tokenId() {
        return _tokenId;
    }
    public Type type() {
        return _type;
    }
}
