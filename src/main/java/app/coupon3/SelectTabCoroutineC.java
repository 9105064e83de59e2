/*
 * Suspending block that, when the captured HomeFragment sits in the tab-bar activity, selects a
 * fixed bottom-navigation item. create supplies a fresh instance for each invoke, which then runs
 * invokeSuspend with Unit without suspending.
 */
package app.coupon3;

import androidx.fragment.app.FragmentActivity;


import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2;

public final class SelectTabCoroutineC extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final HomeFragment fragment;

    public SelectTabCoroutineC(HomeFragment fragment, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resume is rethrown here, so no item gets selected.
        kotlin.ResultKt.throwOnFailure(result);
        FragmentActivity activity = this.fragment.getActivity();
        LanbelixTabBarViewControllerActivityV2 tabBar = null;
        // A null activity from a detached fragment, or a host of another type, leaves tabBar null
        // and ends the block with no effect.
        if (activity instanceof LanbelixTabBarViewControllerActivityV2) {
            tabBar = (LanbelixTabBarViewControllerActivityV2) activity;
        }

        if (tabBar != null) {
            // The item id passed here is the one difference from the other two tab-selecting
            // coroutines.
            tabBar.getBinding().getBottomNav().setSelectedItemId(2131363274);
        }

        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new SelectTabCoroutineC(this.fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SelectTabCoroutineC) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
