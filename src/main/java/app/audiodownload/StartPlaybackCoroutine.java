/*
 * Coroutine body that calls ListenViewModel.refreshUsage, which launches usage work only in
 * library mode.
 */
package app.audiodownload;

public final class StartPlaybackCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final ListenViewModel this$0;

   public StartPlaybackCoroutine(ListenViewModel viewModel, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.this$0 = viewModel;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      // Each invocation gets a new instance bound to the same view model.
      return new StartPlaybackCoroutine(this.this$0, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Runs invokeSuspend once with Unit and returns Unit.
      StartPlaybackCoroutine coroutine = (StartPlaybackCoroutine) this.create(scope, (kotlin.coroutines.Continuation) completion);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.ResultKt.throwOnFailure(result);
      // This returns at once, because refreshUsage starts its own coroutine on viewModelScope
      // instead of waiting.
      this.this$0.refreshUsage();
      return kotlin.Unit.INSTANCE;
   }
}
