/*
 * Holds the tag string that the cloud task passes to AILog on each log call.
 */
package com.lanvatia.aiengine4;

class Consts {
    public Consts() {}

    static final String LOG_TAG = "ChivoxAIEngine4";

}
