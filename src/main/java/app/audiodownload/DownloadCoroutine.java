/*
 * Coroutine body that starts collecting a book's audio downloads for DownloadViewModel. It
 * forwards the context, book id, page list and listen usage to the repository, and it hands the
 * three playback flags to an AudioDownloadsListener built around the view model.
 */
package app.audiodownload;

import android.content.Context;

import java.util.List;

import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity;

public final class DownloadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final DownloadViewModel this$0;
   public final Context $context;
   public final String $bookId;
   public final List $pages;
   public final BookUsageEntity.ListenEntity $listenUsage;
   public final boolean $isAutoPlay;
   public final boolean $isResume;
   public final boolean $isNotify;

   public DownloadCoroutine(DownloadViewModel viewModel, Context context, String bookId, List pages, BookUsageEntity.ListenEntity listenUsage, boolean isAutoPlay, boolean isResume, boolean isNotify, kotlin.coroutines.Continuation completion) {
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

   /**
    * Each invocation gets a fresh instance bound to the given continuation, carrying the same
    * captured values.
    */
   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      return new DownloadCoroutine(this.this$0, this.$context, this.$bookId, this.$pages, this.$listenUsage, this.$isAutoPlay, this.$isResume, this.$isNotify, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Runs invokeSuspend once with Unit and returns Unit whatever the body returns.
      DownloadCoroutine coroutine = (DownloadCoroutine) this.create(scope, (kotlin.coroutines.Continuation) completion);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows if the resumed result holds a failure, before any work starts.
      kotlin.ResultKt.throwOnFailure(result);
      // The listener receives the view model and the flags, so it is the path by which download
      // results reach the view model's state.
      AudioDownloadsListener listener = new AudioDownloadsListener(this.this$0, this.$isAutoPlay, this.$isResume, this.$isNotify);
      this.this$0.repository.collectAudioDownloads(this.$context, this.$bookId, this.$pages, this.$listenUsage, listener);
      return kotlin.Unit.INSTANCE;
   }
}
