/*
 * Contract for decoding from an InputSource into an int result, allowed to throw IOException.
 */
package app.tasks;

import java.io.IOException;

public interface Decoder {

    int decode(InputSource source, int size, Object outputMetadata, int dataLength) throws IOException;
}
