/*
 * Abstract recording sink: begin opens it, append writes raw bytes, and end finishes it, returning
 * a SaveError or null on success.
 */
package com.lanvatia.media;

abstract class RecSave {
    public static class SaveError {
        String msg;

        public SaveError(final String _msg) {
            this.msg = _msg;
        }
    }

    public RecSave() {}

    public abstract void append(final byte[] data, final int dataLen);
    public abstract void begin();
    public abstract SaveError end();
}
