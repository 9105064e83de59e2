package app.audiodownload;

import app.permission3.ErrorCode;
import app.permission3.LogLevel2;

import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity;

import timber.log.Timber;

/**
 * Pushes the stored listen position into the view model, preferring pendingListen over
 * listenUsage.
 */
public final class SaveListenStateCoroutine extends fd.i_2 implements md.n_2 {
   public final ListenFragment this$0;
   public final boolean $showWarning;
   public final boolean $resumeAfterSave;

   public SaveListenStateCoroutine(ListenFragment fragment, boolean showWarning, boolean resumeAfterSave, dd.d_2 completion) {
      super(2, completion);
      this.this$0 = fragment;
      this.$showWarning = showWarning;
      this.$resumeAfterSave = resumeAfterSave;
   }

   @Override
   public final dd.d_2 create(Object value, dd.d_2 completion) {
      return new SaveListenStateCoroutine(this.this$0, this.$showWarning, this.$resumeAfterSave, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      SaveListenStateCoroutine coroutine = (SaveListenStateCoroutine) this.create(scope, (dd.d_2) completion);
      Zc.y_2 unit = Zc.y_2.a;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ed.a_2 suspended = ed.a_2.COROUTINE_SUSPENDED;
      T7.b_2.d0(result);
      ListenFragment fragment = this.this$0;
      BookUsageEntity.ListenEntity listenUsage = fragment.listenUsage;
      // No stored usage: the warning appears only when showWarning is set, otherwise the call is
      // silent.
      if (listenUsage == null) {
         if (this.$showWarning) {
            fragment.showError(LogLevel2.WARNING, ErrorCode.usageStoredDataIsInvalid);
         }
      } else {
         try {
            BookUsageEntity.ListenEntity pending = fragment.pendingListen;
            if (pending == null) {
               int audioNumber = listenUsage.getCurrentAudioNumber();
               double second = listenUsage.getAudioTime().getSecond();
               // pendingListen now refers to the same object as listenUsage, so later edits to one
               // are seen through the other.
               fragment.pendingListen = fragment.listenUsage;
               // Seconds become milliseconds, e.g. 12 s is sent as 12000.
               fragment.getListenViewModel().updateListenState(audioNumber, (long) second * 1000, this.$resumeAfterSave);
               androidx.lifecycle.p_2 scope = androidx.lifecycle.V.h(fragment);
               Je.e_2 defaultDispatcher = Ce.L_2.a;
               // Scrolling happens only on this first-load path, not when a pending position
               // already exists.
               Ce.D_2.v(scope, He.n_2.a, null, new ScrollToIndexCoroutine(fragment, audioNumber, null), 2);
            } else {
               fragment.getListenViewModel().updateListenState(pending.getCurrentAudioNumber(), (long) pending.getAudioTime().getSecond() * 1000, this.$resumeAfterSave);
            }
         } catch (Exception e) {
            // Any failure is logged and dropped; the coroutine still completes normally.
            Timber.e(e);
         }
      }

      return Zc.y_2.a;
   }
}
