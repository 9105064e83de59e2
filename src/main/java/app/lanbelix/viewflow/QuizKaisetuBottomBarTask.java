/*
 * Task that adjusts a QuizKaisetuActivity's toolbar and bottom layout on large screens; on other
 * screens it changes nothing. create and invoke build a fresh instance for the same activity and
 * run invokeSuspend immediately.
 */
package app.lanbelix.viewflow;

import android.view.View;

import jp.co.valnerio.lanbelix.viewcontroller.QuizKaisetuActivity;

public final class QuizKaisetuBottomBarTask extends fd.i_2 implements md.n_2 {
    public final QuizKaisetuActivity activity;

    public QuizKaisetuBottomBarTask(QuizKaisetuActivity activity, dd.d_2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final dd.d_2 create(Object obj, dd.d_2 continuation) {
        return new QuizKaisetuBottomBarTask(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((QuizKaisetuBottomBarTask) create((Ce.A_2) obj, (dd.d_2) obj2)).invokeSuspend(Zc.y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        QuizKaisetuActivity qkActivity;
        ed.a_2 coroutineSingletons = ed.a_2.COROUTINE_SUSPENDED;
        T7.b_2.d0(obj);
        qkActivity = this.activity;
        // Example: a large screen with hasSlider false and hasAudio true shows the toolbar and
        // leaves bottomLayout as it was; with both false, toolbar and bottomLayout are both set
        // GONE.
        if (qkActivity.isLargeScreen) {
            if (qkActivity.hasSlider || qkActivity.hasAudio) {
                View view = qkActivity.toolbarView;
                if (view != null) {
                    // 0 is View.VISIBLE; nothing in this task ever makes bottomLayout visible.
                    view.setVisibility(0);
                }
            } else {
                View view2 = qkActivity.toolbarView;
                if (view2 != null) {
                    view2.setVisibility(8);
                }
                View view3 = qkActivity.bottomLayout;
                if (view3 != null) {
                    view3.setVisibility(8);
                }
            }
        }
        return Zc.y_2.a;
    }
}
