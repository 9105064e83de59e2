package com.lanvatia.aiengine4;

/**
 * Speech recognition audio source.
 */
public enum AudioSource {

    /** Outer datafeed source */
    OuterFeed,

    /** Inner audio recording */
    InnerRecorder,

}

// vim: set ft=java ts=4 sw=4 et tw=0 ff=unix :
