/*
 * Copies the playing state from an AudioPlayerState snapshot into an AudioItem through setPlaying.
 */
package app.audiodownload;

import app.audio.playback.AudioPlayerState;

public final class SetFlagCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final AudioItem this$0;
   public final AudioPlayerState $playbackSettings;

   public SetFlagCoroutine(AudioItem item, AudioPlayerState playbackSettings, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.this$0 = item;
      this.$playbackSettings = playbackSettings;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      // Each invocation binds the same item and settings to a new continuation.
      return new SetFlagCoroutine(this.this$0, this.$playbackSettings, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Runs invokeSuspend once with Unit and returns Unit.
      SetFlagCoroutine coroutine = (SetFlagCoroutine) this.create(scope, (kotlin.coroutines.Continuation) completion);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.ResultKt.throwOnFailure(result);
      // The value is read once, when this body runs, so later player changes need another launch.
      boolean isPlaying = this.$playbackSettings.isPlaying();
      this.this$0.setPlaying(isPlaying);
      return kotlin.Unit.INSTANCE;
   }
}
