/*
 * Task that refreshes a QuizKaisetuActivity's layout: it always hides the audio player frame, then
 * on large screens shows the toolbar when a slider or audio is present and otherwise hides both
 * the toolbar and the bottom layout. create and invoke make a fresh instance for the same activity
 * and run it at once.
 */
package app.lanbelix.viewflow;

import android.view.View;

import jp.co.valnerio.lanbelix.viewcontroller.QuizKaisetuActivity;

public final class QuizKaisetuViewUpdateTask extends fd.i_2 implements md.n_2 {
    public final QuizKaisetuActivity activity;

    public QuizKaisetuViewUpdateTask(QuizKaisetuActivity activity, dd.d_2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final dd.d_2 create(Object obj, dd.d_2 continuation) {
        return new QuizKaisetuViewUpdateTask(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((QuizKaisetuViewUpdateTask) create((Ce.A_2) obj, (dd.d_2) obj2)).invokeSuspend(Zc.y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        QuizKaisetuActivity qkActivity;
        ed.a_2 coroutineSingletons = ed.a_2.COROUTINE_SUSPENDED;
        T7.b_2.d0(obj);
        qkActivity = this.activity;
        View view = qkActivity.audioPlayerFrame;
        if (view != null) {
            // 8 is View.GONE, so the frame takes no layout space.
            view.setVisibility(8);
        }
        // Example: on a small screen only the audio frame changes; toolbar and bottomLayout keep
        // their current visibility.
        if (qkActivity.isLargeScreen) {
            if (qkActivity.hasSlider || qkActivity.hasAudio) {
                View view2 = qkActivity.toolbarView;
                if (view2 != null) {
                    view2.setVisibility(0);
                }
            } else {
                View view3 = qkActivity.toolbarView;
                if (view3 != null) {
                    view3.setVisibility(8);
                }
                View view4 = qkActivity.bottomLayout;
                if (view4 != null) {
                    view4.setVisibility(8);
                }
            }
        }
        return Zc.y_2.a;
    }
}
