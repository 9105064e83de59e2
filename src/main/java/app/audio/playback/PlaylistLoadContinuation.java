/*
 * Coroutine body that installs a list of books and its sku id on the audio player view model,
 * starts building the audio list in the view model's scope, and applies media items if the
 * controller is already initialized. An empty list returns at once and leaves the view model
 * untouched.
 */
package app.audio.playback;

import androidx.lifecycle.ViewModelKt;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import timber.log.Timber;

public final class PlaylistLoadContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
   public final List $books;
   public final String $skuId;
   public final AudioPlayerViewModel this$0;

   public PlaylistLoadContinuation(List books, AudioPlayerViewModel viewModel, String skuId, Continuation continuation) {
      super(2, continuation);
      this.$books = books;
      this.this$0 = viewModel;
      this.$skuId = skuId;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new PlaylistLoadContinuation(this.$books, this.this$0, this.$skuId, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      PlaylistLoadContinuation continuation = (PlaylistLoadContinuation) this.create((CoroutineScope) scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      continuation.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.ResultKt.throwOnFailure(result);
      if (this.$books.isEmpty()) {
         return Unit.INSTANCE;
      } else {
         String skuId = this.$skuId;
         AudioPlayerViewModel viewModel = this.this$0;
         // Both values are set before the launch, so they are already in place when the builder,
         // which receives the view model, starts.
         viewModel.setSkuId(skuId);
         viewModel.setBookEntities(this.$books);

         try {
            // launch returns without waiting for build to finish, so the catch covers only errors
            // while starting the coroutine, and the media items below may be applied before the
            // list is built.
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> BookAudioListBuilder.INSTANCE.build(viewModel, continuation));
         } catch (Exception e) {
            Timber.e(e);
         }

         // Without an initialized controller the items are not applied here.
         if (this.this$0.getControllerInitialized()) {
            this.this$0.applyMediaItems();
         }

         return Unit.INSTANCE;
      }
   }
}
