package app.lanbelix.viewflow;

import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity;

/**
 * Closes the PDFActivity when run. The body never returns the suspension marker, so it completes
 * at once.
 */
public final class FinishPdfTask extends fd.i_2 implements md.n_2 {
    public final PDFActivity activity;

    public FinishPdfTask(PDFActivity activity, dd.d_2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final dd.d_2 create(Object obj, dd.d_2 continuation) {
        return new FinishPdfTask(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FinishPdfTask) create((Ce.A_2) obj, (dd.d_2) obj2)).invokeSuspend(Zc.y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ed.a_2 coroutineSingletons = ed.a_2.COROUTINE_SUSPENDED;
        T7.b_2.d0(obj);
        this.activity.finish();
        return Zc.y_2.a;
    }
}
