/*
 * Maps a page number and an offset to a player entity index through the fragment's listen page. If
 * that index differs from the player's current index, it records the index as the pending listen,
 * starting at zero seconds, and refreshes the fragment. If the player is already there, it
 * reissues play or pause to match the current state.
 */
package app.audiodownload;

import jp.co.valnerio.lanbelix.domain.entity.BookListenPageEntity;
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity;
import jp.co.valnerio.lanbelix.domain.entity.TimeEntity;

public final class SeekPageCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final ListenFragment this$0;
   public final int $pageNumber;
   public final int $pageOffset;

   public SeekPageCoroutine(ListenFragment fragment, int pageNumber, int pageOffset, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.this$0 = fragment;
      this.$pageNumber = pageNumber;
      this.$pageOffset = pageOffset;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      // Each invocation copies the fragment and both page values into a new instance with its own
      // continuation.
      return new SeekPageCoroutine(this.this$0, this.$pageNumber, this.$pageOffset, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Runs invokeSuspend once with Unit and returns Unit.
      SeekPageCoroutine coroutine = (SeekPageCoroutine) this.create(scope, (kotlin.coroutines.Continuation) completion);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.ResultKt.throwOnFailure(result);
      ListenFragment fragment = this.this$0;
      BookListenPageEntity listenPage = fragment.listenPage;
      // With no listen page loaded, the coroutine ends without any effect.
      if (listenPage != null) {
         int entityIndex = listenPage.getEntityIdxWithIndexPath(new kotlin.Pair(new Integer(this.$pageNumber), new Integer(this.$pageOffset)));
         // The playing state is read before the index comparison, and that read drives the play or
         // pause choice below.
         boolean isPlaying = fragment.getListenViewModel().getUiStateFlow().getValue().isPlaying();
         if (fragment.getListenViewModel().getUiStateFlow().getValue().getIndex() != entityIndex) {
            BookUsageEntity.ListenEntity pending;
            // An existing pending listen is reused and only its number and time change; otherwise
            // a new entity is created.
            if (fragment.getPendingListen() == null) {
               pending = new BookUsageEntity.ListenEntity();
            } else {
               pending = fragment.getPendingListen();
            }

            // For example, a resolved index of 7 while the player is at index 3 stores a pending
            // listen at 7, starting at 0.0 seconds.
            pending.setCurrentAudioNumber(entityIndex);
            pending.setAudioTime(new TimeEntity(0.0));
            fragment.setPendingListen(pending);
            fragment.refreshListen(true);
         } else if (isPlaying) {
            fragment.getListenViewModel().play();
         } else {
            fragment.getListenViewModel().pause2();
         }
      }

      return kotlin.Unit.INSTANCE;
   }
}
