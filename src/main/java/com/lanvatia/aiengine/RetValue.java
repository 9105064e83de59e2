/*
 * Holds an immutable call outcome: ok() gives errId 0 with no message, and err() carries a
 * caller-given id, message and optional cause. The fields are final and public, and instances come
 * only from the factory methods.
 */
package com.lanvatia.aiengine;

public class RetValue {
    public final int errId;
    public final String error;
    public final Throwable cause;

    public static RetValue err(int errId, String error) {
        return new RetValue(errId, error);
    }

    public static RetValue err(int errId, String error, Throwable cause) {
        return new RetValue(errId, error, cause);
    }

    public static RetValue ok() {
        return new RetValue(0, null);
    }

    private RetValue(int id, String error) {
        this.errId = id;
        this.error = error;
        this.cause = null;
    }

    private RetValue(int id, String error, Throwable cause) {
        this.errId = id;
        this.error = error;
        this.cause = cause;
    }

    /**
     * The cause is printed only when present, so results without one keep the shorter form.
     */
    @Override
    public String toString() {
        if (cause == null) {
            return "RetValue{" +
                    "errId=" + errId +
                    ", error='" + error + '\'' +
                    '}';
        } else {
            return "RetValue{" +
                    "errId=" + errId +
                    ", error='" + error + '\'' +
                    ", cause=" + cause +
                    '}';
        }
    }
}
