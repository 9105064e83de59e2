/*
 * Holds the suspended state of PlanScreenHandler.checkMaintenanceWindow: a view model, a message
 * entity, the resume result and the state label. On resume it stores the result, sets the label's
 * sign bit and calls that method again with itself.
 */
package app.maintenance;

import app.plan.PlanScreenHandler;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import jp.co.valnerio.lanbelix.model.maintenance.MaintenanceMessageEntity;

public final class MaintenanceMessageContinuation extends ContinuationImpl {
    public MaintenanceViewModel L$0;
    public MaintenanceMessageEntity L$1;
    public Object result;
    public int label;
    public final PlanScreenHandler this$0;

    public MaintenanceMessageContinuation(PlanScreenHandler planScreenHandler, Continuation continuation) {
        super(continuation);
        this.this$0 = planScreenHandler;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.checkMaintenanceWindow(null, this);
    }
}
