/*
 * Decides whether a set of audio downloads needs a notice or can be cancelled, and posts the
 * decision to DownloadViewModel.eventLiveData. It wraps the list in an ApiDownloadPolicy, filters
 * the policy's downloads for required ones, and posts exactly one event on each run.
 */
package app.audiodownload;

import java.util.ArrayList;
import java.util.List;

import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity;
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadPolicy;
import jp.co.valnerio.lanbelix.domain.entity.display.AudioDownloadEvent;

public final class DownloadNoticeCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final List $downloads;
   public final DownloadViewModel this$0;
   public final boolean $isAutoPlay;
   public final boolean $isResume;
   public final boolean $isNotify;

   public DownloadNoticeCoroutine(DownloadViewModel viewModel, kotlin.coroutines.Continuation completion, List downloads, boolean isAutoPlay, boolean isResume, boolean isNotify) {
      super(2, completion);
      this.$downloads = downloads;
      this.this$0 = viewModel;
      this.$isAutoPlay = isAutoPlay;
      this.$isResume = isResume;
      this.$isNotify = isNotify;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      // A fresh instance per invocation keeps the captured downloads and flags together with the
      // new continuation.
      return new DownloadNoticeCoroutine(this.this$0, completion, this.$downloads, this.$isAutoPlay, this.$isResume, this.$isNotify);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Runs invokeSuspend once with Unit and returns Unit.
      DownloadNoticeCoroutine coroutine = (DownloadNoticeCoroutine) this.create(scope, (kotlin.coroutines.Continuation) completion);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.ResultKt.throwOnFailure(result);
      List downloads = this.$downloads;
      ApiDownloadPolicy policy = new ApiDownloadPolicy(ApiDownloadPolicy.NoticeMessage.IF_MULTI_ASK_IGNORE_OPTIONAL_DL, downloads, null, null);
      // The filter runs over the policy's own download list, not directly over the list passed in.
      Iterable<ApiDownloadEntity> policyDownloads = (Iterable) policy.getDownloads();
      ArrayList required = new ArrayList<>();

      for (Object element : policyDownloads) {
         if (((ApiDownloadEntity) element).getRequired()) {
            required.add(element);
         }
      }

      androidx.lifecycle.MutableLiveData events = this.this$0.eventLiveData;
      // For example, two downloads that both report getRequired false give an empty list and post
      // Cancel, while one required download posts the notice event instead.
      if (required.isEmpty()) {
         events.postValue(AudioDownloadEvent.Cancel.INSTANCE);
      } else {
         // The event carries the policy and the original list, so a handler can use either one.
         events.postValue(new AudioDownloadEvent.HandleDownloadNotice(policy, downloads, this.$isAutoPlay, this.$isResume, this.$isNotify));
      }

      return kotlin.Unit.INSTANCE;
   }
}
