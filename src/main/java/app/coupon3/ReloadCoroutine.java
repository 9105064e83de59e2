/*
 * Suspending block whose only work is to call reload on the HomeFragment it captured. invoke
 * creates a fresh instance through create and runs invokeSuspend with Unit immediately, so it
 * completes without suspending.
 */
package app.coupon3;

public final class ReloadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final HomeFragment fragment;

    public ReloadCoroutine(HomeFragment fragment, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resume rethrows here and skips the reload.
        kotlin.ResultKt.throwOnFailure(result);
        this.fragment.reload();
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new ReloadCoroutine(this.fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ReloadCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
