/*
 * Abstract sink for recorded audio: begin, then append calls, then end, which reports the outcome
 * as a SaveError.
 */
package com.lanvatia.aiengine4.media;

abstract class RecSave {
    public static class SaveError {
        String msg;

        public SaveError(String msg) {
            this.msg = msg;
        }
    }

    public RecSave() {

    }

    public abstract void begin();

    public abstract void append(byte[] buf, int size);

    public abstract SaveError end();
}
