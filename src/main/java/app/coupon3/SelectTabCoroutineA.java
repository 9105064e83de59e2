/*
 * Suspending block that selects a fixed bottom-navigation item through the binding when the
 * captured HomeFragment's host activity is the tab-bar activity. invoke makes a new instance
 * through create and runs invokeSuspend with Unit right away. Nothing suspends, and the result is
 * always Unit.
 */
package app.coupon3;

import androidx.fragment.app.FragmentActivity;


import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2;

public final class SelectTabCoroutineA extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final HomeFragment fragment;

    public SelectTabCoroutineA(HomeFragment fragment, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resume rethrows before any tab change.
        kotlin.ResultKt.throwOnFailure(result);
        FragmentActivity activity = this.fragment.getActivity();
        LanbelixTabBarViewControllerActivityV2 tabBar = null;
        // getActivity returns null once the fragment is detached. That case, or any other host
        // type, leaves tabBar null, and nothing happens.
        if (activity instanceof LanbelixTabBarViewControllerActivityV2) {
            tabBar = (LanbelixTabBarViewControllerActivityV2) activity;
        }

        if (tabBar != null) {
            tabBar.getBinding().getBottomNav().setSelectedItemId(2131362799);
        }

        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new SelectTabCoroutineA(this.fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SelectTabCoroutineA) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
