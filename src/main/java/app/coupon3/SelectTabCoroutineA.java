package app.coupon3;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2;

/**
 * Coroutine body that selects a fixed item in the bottom navigation of the hosting tab bar
 * activity.
 */
public final class SelectTabCoroutineA extends fd.i_2 implements md.n_2 {
    public final HomeFragment fragment;

    public SelectTabCoroutineA(HomeFragment fragment, dd.d_2 completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ed.a_2 suspended = ed.a_2.COROUTINE_SUSPENDED;
        T7.b_2.d0(result);
        FragmentActivity activity = this.fragment.getActivity();
        LanbelixTabBarViewControllerActivityV2 tabBar = null;
        // getActivity() is null when the fragment is detached, so the instanceof check also covers
        // that case.
        if (activity instanceof LanbelixTabBarViewControllerActivityV2) {
            tabBar = (LanbelixTabBarViewControllerActivityV2) activity;
        }

        // Nothing happens unless the fragment is hosted by the tab bar activity.
        if (tabBar != null) {
            ((BottomNavigationView) tabBar.getBinding().bottomNavigationView).setSelectedItemId(2131362799);
        }

        return Zc.y_2.a;
    }

    @Override
    public final dd.d_2 create(Object value, dd.d_2 completion) {
        return new SelectTabCoroutineA(this.fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call builds a fresh instance, so a run never reuses the state of an earlier one.
        return ((SelectTabCoroutineA) create((Ce.A_2) scope, (dd.d_2) completion)).invokeSuspend(Zc.y_2.a);
    }
}
