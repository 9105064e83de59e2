/*
 * Suspending block that selects a fixed bottom-navigation item on the tab-bar activity hosting the
 * captured HomeFragment. Built fresh by create on every invoke, it runs invokeSuspend with Unit at
 * once, never suspends and returns Unit.
 */
package app.coupon3;

import androidx.fragment.app.FragmentActivity;


import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2;

public final class SelectTabCoroutineB extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final HomeFragment fragment;

    public SelectTabCoroutineB(HomeFragment fragment, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resume rethrows here, so the selection is skipped.
        kotlin.ResultKt.throwOnFailure(result);
        FragmentActivity activity = this.fragment.getActivity();
        LanbelixTabBarViewControllerActivityV2 tabBar = null;
        // A detached fragment returns a null activity, which fails this check just like a host of
        // another type. Both cases end without touching the navigation bar.
        if (activity instanceof LanbelixTabBarViewControllerActivityV2) {
            tabBar = (LanbelixTabBarViewControllerActivityV2) activity;
        }

        if (tabBar != null) {
            // This item id is the only thing that differs from the sibling tab coroutines.
            tabBar.getBinding().getBottomNav().setSelectedItemId(2131362940);
        }

        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new SelectTabCoroutineB(this.fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SelectTabCoroutineB) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
