/*
 * Applies one stored int to a holder's stream: type 0 sets the size limit, and any other type sets
 * the message limit.
 */
package app.tasks;

public final class IntArgConsumer implements ArgConsumer {
   public final int value;
   public final int type;

   public IntArgConsumer(int value, int type) {
      this.type = type;
      this.value = value;
   }

   @Override
   public final void apply(StreamHolder holder) {
      switch (this.type) {
         case 0:
            holder.stream.setSizeLimit(this.value);
            break;
         default:
            holder.stream.setMessageLimit(this.value);
            break;
      }
   }
}
