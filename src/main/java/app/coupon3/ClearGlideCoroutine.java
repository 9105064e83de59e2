/*
 * Suspending block that clears Glide's in-memory image cache when the fragment's host activity is
 * a ReviewActivity, then asks the HomeFragment to reload. invoke builds a fresh instance through
 * create and runs invokeSuspend with Unit, so the body runs straight through without suspending.
 */
package app.coupon3;

import androidx.fragment.app.FragmentActivity;

import app.download.ReviewActivity;

public final class ClearGlideCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final HomeFragment fragment;

    public ClearGlideCoroutine(HomeFragment fragment, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resume rethrows here, so neither the cache clear nor the reload runs.
        kotlin.ResultKt.throwOnFailure(result);
        FragmentActivity activity = this.fragment.getActivity();
        ReviewActivity review = null;
        // No activity, or a host of another type, skips the cache clear, but reload still runs.
        if (activity instanceof ReviewActivity) {
            review = (ReviewActivity) activity;
        }
        if (review != null) {
            com.bumptech.glide.Glide.get(review).clearMemory();
        }
        this.fragment.reload();
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new ClearGlideCoroutine(this.fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ClearGlideCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
