/*
 * Coroutine body that, when run, asks the fragment's view model to initialize its controller and
 * finishes without suspending.
 */
package app.audio.playback;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ControllerStopContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
   public final AudioPlayerFragment this$0;

   public ControllerStopContinuation(AudioPlayerFragment fragment, Continuation continuation) {
      super(2, continuation);
      this.this$0 = fragment;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new ControllerStopContinuation(this.this$0, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Each invocation works on a fresh copy from create, runs the body once with Unit and
      // returns Unit, discarding the body's result.
      ControllerStopContinuation continuation = (ControllerStopContinuation) this.create((CoroutineScope) scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      continuation.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows a failure the coroutine was resumed with, so initController is not called in that
      // case.
      kotlin.ResultKt.throwOnFailure(result);
      this.this$0.getViewModel().initController();
      return Unit.INSTANCE;
   }
}
