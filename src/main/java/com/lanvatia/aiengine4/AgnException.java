package com.lanvatia.aiengine4;

/**
 * AIEngine exception.
 */
public class AgnException extends java.lang.Exception {

    /**
     * -1 means no code was given. The one-argument constructor always uses it.
     */
    private final int code;


    /**
     * Constructor.
     *
     * @param msg  The error description.
     */
    public AgnException(String msg) {
        // A null message becomes "", so getMessage() never returns null for this type.
        super(msg == null ? "" : msg);

        code = -1;
    }

    /**
     * Constructor.
     *
     * @param msg   The error description.
     * @param code  The error code.
     */
    public AgnException(String msg, int code) {
        super(msg == null ? "" : msg);

        this.code = code;
    }


    /**
     * @return Returns the error code; -1 if none was given.
     */
    public int getCode() {
        return code;
    }
}

// vim: set ft=java ts=4 sw=4 et tw=0 ff=unix :
