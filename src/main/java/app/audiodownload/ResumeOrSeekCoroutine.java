/*
 * Chooses, for a requested page, between acting on the current player and handing off to
 * SeekPageCoroutine on the fragment's lifecycle scope.
 */
package app.audiodownload;


/**
 * Resumes in place when the player is paused on the same page, and leaves it alone when already
 * playing on that page. Every other case falls through to a seek.
 */
public final class ResumeOrSeekCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final ListenFragment this$0;
   public final int $pageNumber;
   public final int $startPage;
   public final int $endPage;

   public ResumeOrSeekCoroutine(ListenFragment fragment, int pageNumber, int startPage, int endPage, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.this$0 = fragment;
      this.$pageNumber = pageNumber;
      this.$startPage = startPage;
      this.$endPage = endPage;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      // Each invocation copies the three page values into a new instance with its own
      // continuation.
      return new ResumeOrSeekCoroutine(this.this$0, this.$pageNumber, this.$startPage, this.$endPage, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Runs invokeSuspend once with Unit and returns Unit.
      ResumeOrSeekCoroutine coroutine = (ResumeOrSeekCoroutine) this.create(scope, (kotlin.coroutines.Continuation) completion);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.ResultKt.throwOnFailure(result);
      ListenFragment fragment = this.this$0;
      Integer currentPageNumber = fragment.getCurrentPageNumber();
      // A null current page never matches, so it falls through to the seek; for example, a request
      // for page 5 while page 5 is current and paused calls play.
      if (currentPageNumber != null && this.$pageNumber == currentPageNumber) {
         if (!fragment.getListenViewModel().getUiStateFlow().getValue().isPlaying()) {
            fragment.getListenViewModel().play();
         }
         return kotlin.Unit.INSTANCE;
      }

      // Launching on the lifecycle scope with the Main dispatcher cancels the seek if the fragment
      // is destroyed, and runs it on the UI thread.
      androidx.lifecycle.LifecycleCoroutineScope scope = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(fragment);
      kotlinx.coroutines.CoroutineDispatcher defaultDispatcher = kotlinx.coroutines.Dispatchers.getDefault();
      // startPage becomes SeekPageCoroutine's pageNumber and endPage becomes its pageOffset.
      kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new SeekPageCoroutine(fragment, this.$startPage, this.$endPage, null));
      return kotlin.Unit.INSTANCE;
   }
}
