package app.coupon3;

/**
 * Coroutine body that reloads the fragment. create builds a new instance for each run.
 */
public final class ReloadCoroutine extends fd.i_2 implements md.n_2 {
    public final HomeFragment fragment;

    public ReloadCoroutine(HomeFragment fragment, dd.d_2 completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ed.a_2 suspended = ed.a_2.COROUTINE_SUSPENDED;
        T7.b_2.d0(result);
        this.fragment.reload();
        return Zc.y_2.a;
    }

    @Override
    public final dd.d_2 create(Object value, dd.d_2 completion) {
        return new ReloadCoroutine(this.fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ReloadCoroutine) create((Ce.A_2) scope, (dd.d_2) completion)).invokeSuspend(Zc.y_2.a);
    }
}
