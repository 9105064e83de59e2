/*
 * Resumption object for EventCollector.checkMaintenance: invokeSuspend records the value it is
 * resumed with, then calls checkMaintenance again, passing null as the first argument and itself
 * as the continuation.
 */
package app.auth;

import app.audiodownload.DispatchLambda;

import jp.co.valnerio.lanbelix.model.maintenance.MaintenanceMessageEntity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MaintenanceMessageContinuation extends ContinuationImpl {
    public int label;
    public final EventCollector owner;
    public Object result;
    public MaintenanceMessageEntity message;
    public DispatchLambda request;
    public LoginViewModel state;

    public MaintenanceMessageContinuation(EventCollector eventCollector, Continuation continuation) {
        super(continuation);
        this.owner = eventCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing in Integer.MIN_VALUE sets only bit 31, so a label of 1 becomes 0x80000001 and the
        // lower bits stay as they were.
        this.label |= Integer.MIN_VALUE;
        return this.owner.checkMaintenance(null, this);
    }
}
