package app.coupon3;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2;

/**
 * Coroutine body that selects a different fixed bottom-navigation item on the tab bar host.
 */
public final class SelectTabCoroutineB extends fd.i_2 implements md.n_2 {
    public final HomeFragment fragment;

    public SelectTabCoroutineB(HomeFragment fragment, dd.d_2 completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ed.a_2 suspended = ed.a_2.COROUTINE_SUSPENDED;
        T7.b_2.d0(result);
        FragmentActivity activity = this.fragment.getActivity();
        LanbelixTabBarViewControllerActivityV2 tabBar = null;
        // A detached fragment has a null activity, which fails the instanceof check.
        if (activity instanceof LanbelixTabBarViewControllerActivityV2) {
            tabBar = (LanbelixTabBarViewControllerActivityV2) activity;
        }

        // The selection is skipped silently when the host is any other activity.
        if (tabBar != null) {
            ((BottomNavigationView) tabBar.getBinding().bottomNavigationView).setSelectedItemId(2131362940);
        }

        return Zc.y_2.a;
    }

    @Override
    public final dd.d_2 create(Object value, dd.d_2 completion) {
        return new SelectTabCoroutineB(this.fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // A new instance is created per call, so no state carries over between runs.
        return ((SelectTabCoroutineB) create((Ce.A_2) scope, (dd.d_2) completion)).invokeSuspend(Zc.y_2.a);
    }
}
