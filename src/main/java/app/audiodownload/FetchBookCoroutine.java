package app.audiodownload;

import app.lanbelix.actions.ActionCallback;
import app.lanbelix.actions.DispatchLambda;
import app.quiz2.QuizPurchaseManager;

/**
 * Hands bookId to purchaseQuiz. No result is read here, so every outcome reaches the view model
 * only through the three callbacks built below.
 */
public final class FetchBookCoroutine extends fd.i_2 implements md.n_2 {
   public final ListenViewModel this$0;
   public final String $bookId;

   public FetchBookCoroutine(ListenViewModel viewModel, String bookId, dd.d_2 completion) {
      super(2, completion);
      this.this$0 = viewModel;
      this.$bookId = bookId;
   }

   @Override
   public final dd.d_2 create(Object value, dd.d_2 completion) {
      return new FetchBookCoroutine(this.this$0, this.$bookId, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      FetchBookCoroutine coroutine = (FetchBookCoroutine) this.create(scope, (dd.d_2) completion);
      Zc.y_2 unit = Zc.y_2.a;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ed.a_2 suspended = ed.a_2.COROUTINE_SUSPENDED;
      T7.b_2.d0(result);
      ListenViewModel viewModel = this.this$0;
      QuizPurchaseManager purchaseManager = viewModel.bookRepository;
      String bookId = this.$bookId;
      // The same bookId goes to the success callback and to the call itself.
      DispatchLambda onSuccess = new DispatchLambda(viewModel, 4, bookId);
      ErrorCallback onError = new ErrorCallback(viewModel, 3);
      ActionCallback onAction = new ActionCallback(viewModel, 13);
      purchaseManager.purchaseQuiz(viewModel.application, bookId, onSuccess, onError, onAction);
      return Zc.y_2.a;
   }
}
