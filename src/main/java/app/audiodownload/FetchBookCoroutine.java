/*
 * Starts a book fetch for ListenViewModel by calling purchaseQuiz on its bookRepository. It passes
 * the application and the book id along with three callbacks bound to the view model, which carry
 * the success, error and action outcomes back.
 */
package app.audiodownload;

import app.lanbelix.actions.ActionCallback;
import app.lanbelix.actions.DispatchLambda;
import app.quiz2.QuizPurchaseManager;

public final class FetchBookCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final ListenViewModel this$0;
   public final String $bookId;

   public FetchBookCoroutine(ListenViewModel viewModel, String bookId, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.this$0 = viewModel;
      this.$bookId = bookId;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      // Each invocation copies the view model and book id into a new instance with its own
      // continuation.
      return new FetchBookCoroutine(this.this$0, this.$bookId, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Runs invokeSuspend once with Unit and returns Unit.
      FetchBookCoroutine coroutine = (FetchBookCoroutine) this.create(scope, (kotlin.coroutines.Continuation) completion);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.ResultKt.throwOnFailure(result);
      ListenViewModel viewModel = this.this$0;
      QuizPurchaseManager purchaseManager = viewModel.bookRepository;
      String bookId = this.$bookId;
      // Each callback is built around the view model with a fixed selector value; the success
      // callback also captures the book id.
      DispatchLambda onSuccess = new DispatchLambda(viewModel, 4, bookId);
      ErrorCallback onError = new ErrorCallback(viewModel, 3);
      ActionCallback onAction = new ActionCallback(viewModel, 13);
      // Results arrive only through the callbacks, so this body returns Unit right after the call.
      purchaseManager.purchaseQuiz(viewModel.application, bookId, onSuccess, (kotlin.jvm.functions.Function1) onError, onAction);
      return kotlin.Unit.INSTANCE;
   }
}
