package app.audiodownload;

import app.billing.OperationQueueManager;

import java.util.List;

import jp.co.valnerio.lanbelix.domain.entity.display.AudioDownloadEvent;

/**
 * Queues every given download, with no required or optional filtering, and posts the queue for
 * exclusive handling.
 */
public final class ExclusiveDownloadCoroutine extends fd.i_2 implements md.n_2 {
   public final DownloadViewModel this$0;
   public final List $downloads;
   public final boolean $isAutoPlay;
   public final boolean $isResume;
   public final boolean $isNotify;

   public ExclusiveDownloadCoroutine(DownloadViewModel viewModel, dd.d_2 completion, List downloads, boolean isAutoPlay, boolean isResume, boolean isNotify) {
      super(2, completion);
      this.this$0 = viewModel;
      this.$downloads = downloads;
      this.$isAutoPlay = isAutoPlay;
      this.$isResume = isResume;
      this.$isNotify = isNotify;
   }

   @Override
   public final dd.d_2 create(Object value, dd.d_2 completion) {
      return new ExclusiveDownloadCoroutine(this.this$0, completion, this.$downloads, this.$isAutoPlay, this.$isResume, this.$isNotify);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      ExclusiveDownloadCoroutine coroutine = (ExclusiveDownloadCoroutine) this.create(scope, (dd.d_2) completion);
      Zc.y_2 unit = Zc.y_2.a;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ed.a_2 suspended = ed.a_2.COROUTINE_SUSPENDED;
      T7.b_2.d0(result);
      // The second createQueue argument is always null here.
      OperationQueueManager queue = this.this$0.downloadRepository.createQueue(this.$downloads, null);
      androidx.lifecycle.F_2 events = this.this$0.eventLiveData;
      // Flags are forwarded in the order autoplay, resume, notify.
      events.k(new AudioDownloadEvent.HandleExclusiveDownload(queue, this.$isAutoPlay, this.$isResume, this.$isNotify));
      return Zc.y_2.a;
   }
}
