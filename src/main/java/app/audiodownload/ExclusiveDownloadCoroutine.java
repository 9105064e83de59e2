/*
 * Builds an operation queue for a list of downloads through DownloadViewModel.downloadRepository.
 * It then posts a HandleExclusiveDownload event that carries the queue and the three playback
 * flags to eventLiveData, so observers can run the queue.
 */
package app.audiodownload;

import app.billing.OperationQueueManager;

import java.util.List;

import jp.co.valnerio.lanbelix.domain.entity.display.AudioDownloadEvent;

public final class ExclusiveDownloadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final DownloadViewModel this$0;
   public final List $downloads;
   public final boolean $isAutoPlay;
   public final boolean $isResume;
   public final boolean $isNotify;

   public ExclusiveDownloadCoroutine(DownloadViewModel viewModel, kotlin.coroutines.Continuation completion, List downloads, boolean isAutoPlay, boolean isResume, boolean isNotify) {
      super(2, completion);
      this.this$0 = viewModel;
      this.$downloads = downloads;
      this.$isAutoPlay = isAutoPlay;
      this.$isResume = isResume;
      this.$isNotify = isNotify;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      // A new instance per invocation binds the same captured list and flags to the given
      // continuation.
      return new ExclusiveDownloadCoroutine(this.this$0, completion, this.$downloads, this.$isAutoPlay, this.$isResume, this.$isNotify);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Runs invokeSuspend once with Unit and returns Unit.
      ExclusiveDownloadCoroutine coroutine = (ExclusiveDownloadCoroutine) this.create(scope, (kotlin.coroutines.Continuation) completion);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.ResultKt.throwOnFailure(result);
      // The second argument is passed as null, and the queue is created before any event is
      // posted.
      OperationQueueManager queue = this.this$0.downloadRepository.createQueue(this.$downloads, null);
      androidx.lifecycle.MutableLiveData events = this.this$0.eventLiveData;
      // postValue delivers the event on the main thread, so this coroutine can run on any
      // dispatcher.
      events.postValue(new AudioDownloadEvent.HandleExclusiveDownload(queue, this.$isAutoPlay, this.$isResume, this.$isNotify));
      return kotlin.Unit.INSTANCE;
   }
}
