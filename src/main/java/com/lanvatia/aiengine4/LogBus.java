/*
 * Placeholder log sink; its constructor and close() do nothing.
 */
package com.lanvatia.aiengine4;

class LogBus {
    public LogBus() {
        // 默认什么都不做
    }

    public void close() {
        // 默认什么都不做
    }
}
