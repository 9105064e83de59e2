package app.search;

import Ce.p0;

public final class ConfirmPurchaseStatus extends fd.i_2 implements md.n_2 {
    public final v3.z_2 $bridge;
    public final PageSelectionViewModel this$0;

    public ConfirmPurchaseStatus(v3.z_2 bridge, PageSelectionViewModel pageSelectionViewModel, dd.d_2 completion) {
        super(2, completion);
        this.$bridge = bridge;
        this.this$0 = pageSelectionViewModel;
    }

    @Override
    public final dd.d_2 create(Object value, dd.d_2 completion) {
        return new ConfirmPurchaseStatus(this.$bridge, this.this$0, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ConfirmPurchaseStatus lambda = (ConfirmPurchaseStatus) create(scope, (dd.d_2) completion);
        Zc.y_2 unit = Zc.y_2.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ed.a_2 coroutineSuspended = ed.a_2.COROUTINE_SUSPENDED;
        T7.b_2.d0(result);
        ConfirmPurchaseNavOptions options = ConfirmPurchaseNavOptions.INSTANCE;
        v3.z_2.m(this.$bridge, "confirmPurchaseStatus", Y4.a_2.E(options), 4);
        p0 scopeLazyHandler = this.this$0.scope;
        if (scopeLazyHandler != null) {
            scopeLazyHandler.h(null);
        }
        return Zc.y_2.a;
    }
}
