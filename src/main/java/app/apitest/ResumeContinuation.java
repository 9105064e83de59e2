/*
 * Continuation state for EventCollector.collect. It stores the flow collector and the resume
 * result, and when resumed it re-enters collect with itself, so collect can pick up from the saved
 * label.
 */
package app.apitest;

import coroutineimpl.ContinuationImpl;

import coroutinecontext.Continuation;

import flow.FlowCollector;

import app.auth.EventCollector;

public final class ResumeContinuation extends ContinuationImpl {
    /**
     * invokeSuspend sets the sign bit here; the remaining bits are left to collect.
     */
    public int label;
    public Object result;
    public FlowCollector state;
    public final EventCollector this$0;

    public ResumeContinuation(EventCollector eventCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = eventCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // mark this continuation as resumed before re-entering collect
        this.label |= Integer.MIN_VALUE;
        // The collector argument is null; collect reads what it needs from this continuation.
        return this.this$0.collect(null, this);
    }
}
