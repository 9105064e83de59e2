package app.coupon3;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2;

/**
 * Coroutine body that selects a third fixed bottom-navigation item on the tab bar host.
 */
public final class SelectTabCoroutineC extends fd.i_2 implements md.n_2 {
    public final HomeFragment fragment;

    public SelectTabCoroutineC(HomeFragment fragment, dd.d_2 completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ed.a_2 suspended = ed.a_2.COROUTINE_SUSPENDED;
        T7.b_2.d0(result);
        FragmentActivity activity = this.fragment.getActivity();
        LanbelixTabBarViewControllerActivityV2 tabBar = null;
        // A null activity from a detached fragment fails instanceof and is not dereferenced.
        if (activity instanceof LanbelixTabBarViewControllerActivityV2) {
            tabBar = (LanbelixTabBarViewControllerActivityV2) activity;
        }

        // When there is no tab bar host, nothing is selected and no error is raised.
        if (tabBar != null) {
            ((BottomNavigationView) tabBar.getBinding().bottomNavigationView).setSelectedItemId(2131363274);
        }

        return Zc.y_2.a;
    }

    @Override
    public final dd.d_2 create(Object value, dd.d_2 completion) {
        return new SelectTabCoroutineC(this.fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Every invocation starts from a freshly created instance.
        return ((SelectTabCoroutineC) create((Ce.A_2) scope, (dd.d_2) completion)).invokeSuspend(Zc.y_2.a);
    }
}
