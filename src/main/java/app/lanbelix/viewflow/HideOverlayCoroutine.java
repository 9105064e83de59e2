/*
 * Turns the reader's overlay off inside a coroutine body by clearing the activity's
 * isOverlayEnabled flag and hiding its index container. invoke builds a fresh instance through
 * create, runs its body at once and returns unit.
 */
package app.lanbelix.viewflow;

import android.view.View;

import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity;

public final class HideOverlayCoroutine extends fd.i_2 implements md.n_2 {
    public final PDFActivity activity;

    public HideOverlayCoroutine(PDFActivity pDFActivity, dd.d_2 continuation) {
        super(2, continuation);
        this.activity = pDFActivity;
    }

    @Override
    public final dd.d_2 create(Object obj, dd.d_2 continuation) {
        return new HideOverlayCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        HideOverlayCoroutine coroutine = (HideOverlayCoroutine) create((Ce.A_2) obj, (dd.d_2) obj2);
        Zc.y_2 unit = Zc.y_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ed.a_2 coroutineSingletons = ed.a_2.COROUTINE_SUSPENDED;
        T7.b_2.d0(obj);
        // Visibility updates elsewhere show the index only while this flag is set, so clearing it
        // keeps the index hidden later too.
        this.activity.isOverlayEnabled = false;
        View view = this.activity.indexContainer;
        // indexContainer can be null; then only the flag changes.
        if (view != null) {
            // 8 is View.GONE: hidden and taking no layout space.
            view.setVisibility(8);
        }
        return Zc.y_2.a;
    }
}
