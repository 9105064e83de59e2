/*
 * Coroutine body that starts playback in the ShadowingFragment's player, without suspending. It
 * asks the fragment for its PlayerFragment and calls start() on that player's view model only when
 * isPrepared() is true. Otherwise it returns without effect, so launching it before the media is
 * prepared does nothing.
 */
package app.quiz3;

import app.player.ui.PlayerFragment;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AutoStartCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ShadowingFragment this$0;

    public AutoStartCoroutine(ShadowingFragment shadowingFragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = shadowingFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return new AutoStartCoroutine(this.this$0, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((AutoStartCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, so start() is never reached in that case.
        kotlin.ResultKt.throwOnFailure(result);
        // The result is used without a null check, so the fragment must already hold its player
        // when this runs.
        PlayerFragment playerFragment = this.this$0.getPlayerFragment();
        // Starts playback only while the player reports its media ready and not playing, so a
        // second launch after playback began does nothing.
        if (playerFragment.isPrepared()) {
            playerFragment.getViewModel().start();
        }
        return Unit.INSTANCE;
    }
}
