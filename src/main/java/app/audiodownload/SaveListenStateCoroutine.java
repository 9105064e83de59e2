/*
 * Moves the listen player to a saved position. It prefers the fragment's pending listen over the
 * stored listen usage, and on first use it stores the usage as pending and scrolls to that audio
 * index.
 */
package app.audiodownload;

import app.permission3.ErrorCode;
import app.permission3.LogLevel2;

import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity;

import timber.log.Timber;

public final class SaveListenStateCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final ListenFragment this$0;
   public final boolean $showWarning;
   public final boolean $resumeAfterSave;

   public SaveListenStateCoroutine(ListenFragment fragment, boolean showWarning, boolean resumeAfterSave, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.this$0 = fragment;
      this.$showWarning = showWarning;
      this.$resumeAfterSave = resumeAfterSave;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      // Each invocation copies the fragment and both flags into a new instance with its own
      // continuation.
      return new SaveListenStateCoroutine(this.this$0, this.$showWarning, this.$resumeAfterSave, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Runs invokeSuspend once with Unit and returns Unit.
      SaveListenStateCoroutine coroutine = (SaveListenStateCoroutine) this.create(scope, (kotlin.coroutines.Continuation) completion);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.ResultKt.throwOnFailure(result);
      ListenFragment fragment = this.this$0;
      BookUsageEntity.ListenEntity listenUsage = fragment.getListenUsage();
      if (listenUsage == null) {
         // Without usage data, the only visible result is an optional warning; the player is not
         // touched.
         if (this.$showWarning) {
            fragment.showError(LogLevel2.WARNING, ErrorCode.usageStoredDataIsInvalid);
         }
      } else {
         try {
            BookUsageEntity.ListenEntity pending = fragment.getPendingListen();
            if (pending == null) {
               // Seconds become milliseconds by multiplying by 1000 and truncating toward zero, so
               // 12.3456 s seeks to 12345 ms.
               int audioNumber = listenUsage.getCurrentAudioNumber();
               double second = listenUsage.getAudioTime().getSecond();
               // After this line, later runs take the pending branch and seek without scrolling.
               fragment.setPendingListen(fragment.getListenUsage());
               fragment.getListenViewModel().seekToIndex(audioNumber, (long) (second * 1000), this.$resumeAfterSave);
               kotlinx.coroutines.CoroutineScope scope = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(fragment);
               kotlinx.coroutines.CoroutineDispatcher defaultDispatcher = kotlinx.coroutines.Dispatchers.getDefault();
               // The scroll runs on the Main dispatcher within the fragment's lifecycle, after the
               // seek request has been issued.
               kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new ScrollToIndexCoroutine(fragment, audioNumber));
            } else {
               fragment.getListenViewModel().seekToIndex(pending.getCurrentAudioNumber(), (long) (pending.getAudioTime().getSecond() * 1000), this.$resumeAfterSave);
            }
         } catch (Exception e) {
            // Any exception from the seek or the scroll launch is logged and swallowed, so the
            // coroutine still completes normally.
            Timber.e(e);
         }
      }

      return kotlin.Unit.INSTANCE;
   }
}
