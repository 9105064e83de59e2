/*
 * Holds the three handlers a task reports through: JSON results and binary results, each with an
 * isLast flag, and exceptions. The default handlers forward to static notify methods with empty
 * bodies, so they do nothing; the fields are not final, so code in the package can assign other
 * handlers.
 */
package com.lanvatia.aiengine4;

import org.json.JSONObject;

class ServiceTaskCallback {
    public interface OnJson {
        public void run(boolean isLast, JSONObject result);
    }
    public interface OnBinary {
        public void run(boolean isLast, byte[] data);
    }
    public interface OnException {
        public void run(AgnException ex);
    }

    OnJson onJson = new OnJson() {
        @Override
        public void run(boolean isLast, JSONObject result) {
            notifyJson(isLast, result);
        }
    };

    OnBinary onBinary = new OnBinary() {
        @Override
        public void run(boolean isLast, byte[] data) {
            notifyBinary(isLast, data);
        }
    };

    OnException onException = new OnException() {
        @Override
        public void run(AgnException ex) {
            notifyException(ex);
        }
    };

    // ----------------------------------------------------------------------------
    // private
    // ----------------------------------------------------------------------------

    static void notifyJson(boolean isLast, JSONObject result) {
    }

    static void notifyBinary(boolean isLast, byte[] data) {
    }

    static void notifyException(AgnException exception) {
    }

}
