/*
 * Task that finishes a QuizKaisetuActivity when run; create makes a new instance bound to the same
 * activity, and invoke builds one and runs invokeSuspend immediately.
 */
package app.lanbelix.viewflow;

import jp.co.valnerio.lanbelix.viewcontroller.QuizKaisetuActivity;

public final class FinishQuizKaisetuTask extends fd.i_2 implements md.n_2 {
    public final QuizKaisetuActivity activity;

    public FinishQuizKaisetuTask(QuizKaisetuActivity activity, dd.d_2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final dd.d_2 create(Object obj, dd.d_2 continuation) {
        return new FinishQuizKaisetuTask(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FinishQuizKaisetuTask) create((Ce.A_2) obj, (dd.d_2) obj2)).invokeSuspend(Zc.y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ed.a_2 coroutineSingletons = ed.a_2.COROUTINE_SUSPENDED;
        // If T7.b_2.d0 throws on the resumed value, finish() below is never reached.
        T7.b_2.d0(obj);
        this.activity.finish();
        return Zc.y_2.a;
    }
}
