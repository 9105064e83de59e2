package app.lanbelix.viewflow;

import android.view.MenuItem;

import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity;

/**
 * Sets the title of the activity's finish menu item to the literal "中断".
 */
public final class QuizInterruptTitleTask extends fd.i_2 implements md.n_2 {
    public final QuizActivity activity;

    public QuizInterruptTitleTask(QuizActivity activity, dd.d_2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final dd.d_2 create(Object obj, dd.d_2 continuation) {
        return new QuizInterruptTitleTask(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((QuizInterruptTitleTask) create((Ce.A_2) obj, (dd.d_2) obj2)).invokeSuspend(Zc.y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ed.a_2 coroutineSingletons = ed.a_2.COROUTINE_SUSPENDED;
        T7.b_2.d0(obj);
        // The menu item field can be null, so the title is changed only when it is set.
        MenuItem menuItem = this.activity.finishMenuItem;
        if (menuItem != null) {
            menuItem.setTitle("中断");
        }
        return Zc.y_2.a;
    }
}
