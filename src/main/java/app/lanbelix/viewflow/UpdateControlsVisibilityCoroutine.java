/*
 * Shows or hides the reader's controls (action bar, index, slider, toolbar and action button) in a
 * coroutine body, but only while the activity's isAutoPlay flag is set. create copies the activity
 * and the target visibility into a new instance. invoke runs that instance once and returns unit.
 */
package app.lanbelix.viewflow;

import android.view.View;

import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity;

public final class UpdateControlsVisibilityCoroutine extends fd.i_2 implements md.n_2 {
    public final PDFActivity activity;
    public final boolean visible;

    public UpdateControlsVisibilityCoroutine(PDFActivity pDFActivity, boolean z, dd.d_2 continuation) {
        super(2, continuation);
        this.activity = pDFActivity;
        this.visible = z;
    }

    @Override
    public final dd.d_2 create(Object obj, dd.d_2 continuation) {
        return new UpdateControlsVisibilityCoroutine(this.activity, this.visible, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UpdateControlsVisibilityCoroutine coroutine = (UpdateControlsVisibilityCoroutine) create((Ce.A_2) obj, (dd.d_2) obj2);
        Zc.y_2 unit = Zc.y_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ed.a_2 coroutineSingletons = ed.a_2.COROUTINE_SUSPENDED;
        T7.b_2.d0(obj);
        // With isAutoPlay false nothing changes, not even the action bar.
        if (!this.activity.isAutoPlay) {
            return Zc.y_2.a;
        }
        if (this.visible) {
            k.a_2 supportActionBar = this.activity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.y();
            }
        } else {
            k.a_2 supportActionBar2 = this.activity.getSupportActionBar();
            if (supportActionBar2 != null) {
                supportActionBar2.g();
            }
        }
        // The index shows only when controls are shown and the overlay is enabled. Example:
        // visible true with isOverlayEnabled false gives 8 for the index and 0 for the rest.
        boolean z = this.visible ? this.activity.isOverlayEnabled : false;
        // 0 is View.VISIBLE and 8 is View.GONE.
        int i = z ? 0 : 8;
        int i2 = this.visible ? 0 : 8;
        // Each view may be null; a null view is skipped without affecting the others.
        View view = this.activity.indexContainer;
        if (view != null) {
            view.setVisibility(i);
        }
        View view2 = this.activity.sliderContainer;
        if (view2 != null) {
            view2.setVisibility(i2);
        }
        View view3 = this.activity.toolbarLayout;
        if (view3 != null) {
            view3.setVisibility(i2);
        }
        View view4 = this.activity.actionButton;
        if (view4 != null) {
            view4.setVisibility(i2);
        }
        return Zc.y_2.a;
    }
}
