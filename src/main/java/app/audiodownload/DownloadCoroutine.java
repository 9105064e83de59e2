package app.audiodownload;

import android.content.Context;

import java.util.List;

import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity;

/**
 * Starts collecting audio downloads for bookId and pages, reporting through an
 * AudioDownloadsListener.
 */
public final class DownloadCoroutine extends fd.i_2 implements md.n_2 {
   public final DownloadViewModel this$0;
   public final Context $context;
   public final String $bookId;
   public final List $pages;
   public final BookUsageEntity.ListenEntity $listenUsage;
   public final boolean $isAutoPlay;
   public final boolean $isResume;
   public final boolean $isNotify;

   public DownloadCoroutine(DownloadViewModel viewModel, Context context, String bookId, List pages, BookUsageEntity.ListenEntity listenUsage, boolean isAutoPlay, boolean isResume, boolean isNotify, dd.d_2 completion) {
      super(2, completion);
      this.this$0 = viewModel;
      this.$context = context;
      this.$bookId = bookId;
      this.$pages = pages;
      this.$listenUsage = listenUsage;
      this.$isAutoPlay = isAutoPlay;
      this.$isResume = isResume;
      this.$isNotify = isNotify;
   }

   @Override
   public final dd.d_2 create(Object value, dd.d_2 completion) {
      return new DownloadCoroutine(this.this$0, this.$context, this.$bookId, this.$pages, this.$listenUsage, this.$isAutoPlay, this.$isResume, this.$isNotify, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      DownloadCoroutine coroutine = (DownloadCoroutine) this.create(scope, (dd.d_2) completion);
      Zc.y_2 unit = Zc.y_2.a;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ed.a_2 suspended = ed.a_2.COROUTINE_SUSPENDED;
      T7.b_2.d0(result);
      // The flags go to the listener in the order autoplay, resume, notify; swapping two booleans
      // would still compile.
      AudioDownloadsListener listener = new AudioDownloadsListener(this.this$0, this.$isAutoPlay, this.$isResume, this.$isNotify);
      // listenUsage is passed through unchanged.
      this.this$0.repository.collectAudioDownloads(this.$context, this.$bookId, this.$pages, this.$listenUsage, listener);
      return Zc.y_2.a;
   }
}
