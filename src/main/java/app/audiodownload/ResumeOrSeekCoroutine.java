package app.audiodownload;

import app.audio.playback.AudioPlayerState;

/**
 * Resumes in place only when the player is playing on the same page. Every other case, including
 * paused on the same page, falls through to a seek.
 */
public final class ResumeOrSeekCoroutine extends fd.i_2 implements md.n_2 {
   public final ListenFragment this$0;
   public final int $pageNumber;
   public final int $startPage;
   public final int $endPage;

   public ResumeOrSeekCoroutine(ListenFragment fragment, int pageNumber, int startPage, int endPage, dd.d_2 completion) {
      super(2, completion);
      this.this$0 = fragment;
      this.$pageNumber = pageNumber;
      this.$startPage = startPage;
      this.$endPage = endPage;
   }

   @Override
   public final dd.d_2 create(Object value, dd.d_2 completion) {
      return new ResumeOrSeekCoroutine(this.this$0, this.$pageNumber, this.$startPage, this.$endPage, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      ResumeOrSeekCoroutine coroutine = (ResumeOrSeekCoroutine) this.create(scope, (dd.d_2) completion);
      Zc.y_2 unit = Zc.y_2.a;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ed.a_2 suspended = ed.a_2.COROUTINE_SUSPENDED;
      T7.b_2.d0(result);
      ListenFragment fragment = this.this$0;
      if (((AudioPlayerState) ((Fe.Y_2) fragment.getListenViewModel().playbackState.a).getValue()).isPlaying) {
         int currentPageNumber = fragment.currentPageNumber;
         if (this.$pageNumber == currentPageNumber) {
            fragment.getListenViewModel().play();
            return Zc.y_2.a;
         }
      }

      androidx.lifecycle.p_2 scope = androidx.lifecycle.V.h(fragment);
      Je.e_2 defaultDispatcher = Ce.L_2.a;
      // startPage and endPage become SeekPageCoroutine's pageNumber and pageOffset, in that order.
      Ce.D_2.v(scope, He.n_2.a, null, new SeekPageCoroutine(fragment, this.$startPage, this.$endPage, null), 2);
      return Zc.y_2.a;
   }
}
