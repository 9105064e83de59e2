package app.audiodownload;

import app.audio.playback.AudioPlayerState;

/**
 * Copies isPlaying from a state snapshot into item.playingState; other fields of the state are
 * ignored.
 */
public final class SetFlagCoroutine extends fd.i_2 implements md.n_2 {
   public final AudioItem this$0;
   public final AudioPlayerState $playbackSettings;

   public SetFlagCoroutine(AudioItem item, AudioPlayerState playbackSettings, dd.d_2 completion) {
      super(2, completion);
      this.this$0 = item;
      this.$playbackSettings = playbackSettings;
   }

   @Override
   public final dd.d_2 create(Object value, dd.d_2 completion) {
      return new SetFlagCoroutine(this.this$0, this.$playbackSettings, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      SetFlagCoroutine coroutine = (SetFlagCoroutine) this.create(scope, (dd.d_2) completion);
      Zc.y_2 unit = Zc.y_2.a;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ed.a_2 suspended = ed.a_2.COROUTINE_SUSPENDED;
      T7.b_2.d0(result);
      // Read from the snapshot passed at construction, so a later player state change is not seen
      // here.
      boolean isPlaying = this.$playbackSettings.isPlaying;
      AudioItem item = this.this$0;
      td.v_2 property = AudioItem.$$delegatedProperties[1];
      Boolean playing = isPlaying;
      item.playingState.b(item, property, playing);
      return Zc.y_2.a;
   }
}
