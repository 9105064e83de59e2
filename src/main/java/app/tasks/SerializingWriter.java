/*
 * For each apply, encodes the stored Message with the serializer's codec, writes the bytes to the
 * holder's stream and then flushes it, so each message is pushed out on its own.
 */
package app.tasks;

import messages.Message;

public final class SerializingWriter implements ArgConsumer {
   public final BContentsActivity serializer;
   public final Message stream;

   public SerializingWriter(BContentsActivity serializer, Message stream) {
      this.serializer = serializer;
      this.stream = stream;
   }

   @Override
   public final void apply(StreamHolder holder) {
      holder.stream.write(serializer.codec.encode(stream));
      holder.stream.flush();
   }
}
