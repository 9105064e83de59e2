/*
 * Immutable pair of a playback position in milliseconds and a duration, with value-based equality,
 * hashing and text form.
 */
package app.audio.playback;

public final class AudioProgressState {
   public final long currentPositionMs;
   public final long duration;

   public AudioProgressState(long currentPositionMs, long duration) {
      this.currentPositionMs = currentPositionMs;
      this.duration = duration;
   }

   /**
    * A set mask bit keeps the original field and ignores the passed value: bit 1 for the position,
    * bit 2 for the duration; e.g. mask 1 with (0, 5000) yields (original position, 5000), and mask
    * 3 copies both.
    */
   public static AudioProgressState copy$default(AudioProgressState audioProgressState, long currentPositionMs, long duration, int mask) {
      if ((mask & 1) != 0) {
         currentPositionMs = audioProgressState.currentPositionMs;
      }

      if ((mask & 2) != 0) {
         duration = audioProgressState.duration;
      }

      return new AudioProgressState(currentPositionMs, duration);
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof AudioProgressState)) {
         return false;
      } else {
         return this.currentPositionMs != ((AudioProgressState) other).currentPositionMs ? false : this.duration == ((AudioProgressState) other).duration;
      }
   }

   @Override
   public int hashCode() {
      // Equals 31 × hash(position) + hash(duration); both fields feed it, matching what equals
      // compares.
      return Long.hashCode(this.duration) + Long.hashCode(this.currentPositionMs) * 31;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("AudioProgressState(currentPositionMs=");
      builder.append(this.currentPositionMs);
      builder.append(", duration=");
      return builder.append(this.duration).append(")").toString();
   }
}
