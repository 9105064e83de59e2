package app.coupon3;

import androidx.fragment.app.FragmentActivity;

import app.download.ReviewActivity;

/**
 * Coroutine body that makes a Glide call on a ReviewActivity host and then reloads the fragment.
 */
public final class ClearGlideCoroutine extends fd.i_2 implements md.n_2 {
    public final HomeFragment fragment;

    public ClearGlideCoroutine(HomeFragment fragment, dd.d_2 completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ed.a_2 suspended = ed.a_2.COROUTINE_SUSPENDED;
        T7.b_2.d0(result);
        FragmentActivity activity = this.fragment.getActivity();
        ReviewActivity review = null;
        // The Glide call is skipped for other hosts or a detached fragment. The reload below
        // always runs.
        if (activity instanceof ReviewActivity) {
            review = (ReviewActivity) activity;
        }
        if (review != null) {
            com.bumptech.glide.c_2.l(review);
        }
        this.fragment.reload();
        return Zc.y_2.a;
    }

    @Override
    public final dd.d_2 create(Object value, dd.d_2 completion) {
        return new ClearGlideCoroutine(this.fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ClearGlideCoroutine) create((Ce.A_2) scope, (dd.d_2) completion)).invokeSuspend(Zc.y_2.a);
    }
}
