/*
 * Runs a one-shot coroutine body that calls the given activity's syncStudyProgress with true.
 * create rebuilds the instance around a new continuation, and invoke runs that instance's body at
 * once and returns unit.
 */
package app.lanbelix.viewflow;

import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity;

public final class EnableLoadingCoroutine extends fd.i_2 implements md.n_2 {
    public final PDFActivity activity;

    public EnableLoadingCoroutine(PDFActivity pDFActivity, dd.d_2 continuation) {
        super(2, continuation);
        this.activity = pDFActivity;
    }

    @Override
    public final dd.d_2 create(Object obj, dd.d_2 continuation) {
        return new EnableLoadingCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        EnableLoadingCoroutine coroutine = (EnableLoadingCoroutine) create((Ce.A_2) obj, (dd.d_2) obj2);
        Zc.y_2 unit = Zc.y_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ed.a_2 coroutineSingletons = ed.a_2.COROUTINE_SUSPENDED;
        T7.b_2.d0(obj);
        int i = PDFActivity.initialZero;
        // The body has no suspension point, so this call finishes before invoke returns unit.
        this.activity.syncStudyProgress(true);
        return Zc.y_2.a;
    }
}
