/*
 * An exception that carries a numeric errId and its text, with a message built as a JSON object
 * from both; instances come only from the static e factories.
 */
package com.lanvatia.aiengine.inner;

import org.json.JSONObject;

public class ErrIdException extends BaseException {
    public final int errId;
    public final String error;

    public static ErrIdException e(int errId, String error) {
        return new ErrIdException(errId, error);
    }

    public static ErrIdException e(int errId, String error, Throwable cause) {
        return new ErrIdException(errId, error, cause);
    }

    private ErrIdException(int errId, String error) {
        // JSONObject.quote adds quotes and escapes the text, so e(900013, "x") gives the message
        // {"errId":900013, "error":"x"}.
        super("{\"errId\":" + errId + ", \"error\":" + JSONObject.quote(error) + "}");
        this.errId = errId;
        this.error = error;
    }

    private ErrIdException(int errId, String error, Throwable cause) {
        super("{\"errId\":" + errId + ", \"error\":" + JSONObject.quote(error) + "}", cause);
        this.errId = errId;
        this.error = error;
    }
}
