package app.audiodownload;

/**
 * Only calls refreshGuidance, which launches work solely in library mode; in any other mode
 * running this has no effect.
 */
public final class StopPlaybackCoroutine extends fd.i_2 implements md.n_2 {
   public final ListenViewModel this$0;

   public StopPlaybackCoroutine(ListenViewModel viewModel, dd.d_2 completion) {
      super(2, completion);
      this.this$0 = viewModel;
   }

   @Override
   public final dd.d_2 create(Object value, dd.d_2 completion) {
      return new StopPlaybackCoroutine(this.this$0, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      StopPlaybackCoroutine coroutine = (StopPlaybackCoroutine) this.create(scope, (dd.d_2) completion);
      Zc.y_2 unit = Zc.y_2.a;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ed.a_2 suspended = ed.a_2.COROUTINE_SUSPENDED;
      T7.b_2.d0(result);
      this.this$0.refreshGuidance();
      return Zc.y_2.a;
   }
}
