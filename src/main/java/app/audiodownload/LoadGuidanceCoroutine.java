/*
 * Checks the guidance repository for guidance pages not yet shown for the BOOK_AUDIO state. If
 * there are any, it fetches and marks them, then posts a NeedGuidance event; if there are none, it
 * posts DoneGuidance. Every run posts exactly one event to ListenViewModel.eventLiveData, wrapped
 * in a SUCCESS Resource.
 */
package app.audiodownload;

import app.quiz.Resource;
import app.quiz.ResultState;
import app.quiz2.ListenUiState;
import app.quiz2.GuidanceUseCase;

import java.util.List;

import jp.co.valnerio.lanbelix.domain.entity.display.AudioGuidanceEvent;

public final class LoadGuidanceCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final ListenViewModel this$0;

   public LoadGuidanceCoroutine(ListenViewModel viewModel, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      ListenUiState unusedTarget = ListenUiState.TOP_PAGE;
      this.this$0 = viewModel;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      ListenViewModel viewModel = this.this$0;
      ListenUiState unusedTarget = ListenUiState.TOP_PAGE;
      // Each invocation gets a new instance bound to the same view model.
      return new LoadGuidanceCoroutine(viewModel, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Runs invokeSuspend once with Unit and returns Unit.
      LoadGuidanceCoroutine coroutine = (LoadGuidanceCoroutine) this.create(scope, (kotlin.coroutines.Continuation) completion);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.ResultKt.throwOnFailure(result);
      ListenViewModel viewModel = this.this$0;
      // Each guidance call gets its own ErrorCallback bound to the view model, with a distinct
      // selector value.
      ErrorCallback checkCallback = new ErrorCallback(viewModel, 2);
      ListenUiState target = ListenUiState.BOOK_AUDIO;
      GuidanceUseCase guidance = viewModel.guidanceRepository;
      boolean hasUnshown = guidance.hasUnshownPages(target, checkCallback);
      androidx.lifecycle.MutableLiveData events = viewModel.eventLiveData;
      if (hasUnshown) {
         List pages = guidance.unshownPages(target, new ErrorCallback(viewModel, 1));
         // The pages are marked before the event is posted, so the marking has returned by the
         // time observers see NeedGuidance.
         guidance.markShown(pages, new ErrorCallback(viewModel, 0));
         events.postValue(new Resource(ResultState.SUCCESS, new AudioGuidanceEvent.NeedGuidance(pages), null));
      } else {
         // The no-guidance case is also reported as SUCCESS, with DoneGuidance as the payload.
         events.postValue(new Resource(ResultState.SUCCESS, AudioGuidanceEvent.DoneGuidance.INSTANCE, null));
      }

      return kotlin.Unit.INSTANCE;
   }
}
