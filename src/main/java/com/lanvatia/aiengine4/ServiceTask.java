/*
 * Declares a task's run loop, its close, and start, feed and stop commands that may throw
 * AgnException.
 */
package com.lanvatia.aiengine4;

abstract class ServiceTask {
    abstract public void run();
    abstract public void close();
    abstract public void startCmd(EvalStartParam param) throws AgnException;
    abstract public void feedCmd(byte[] data) throws AgnException;
    abstract public void stopCmd() throws AgnException;
}
