package com.lanvatia.aiengine4;

/**
 * Every method is empty, so callers may write and close in any order, any number of times.
 */
class AudioSave {

    public AudioSave() {}

    // Audio saving is disabled; this does nothing.
    public void close() {
    }

    // Audio saving is disabled; the data is discarded.
    public void write(byte[] data) {
    }
}

// vim: set ft=java ts=4 sw=4 et tw=0 ff=unix :
