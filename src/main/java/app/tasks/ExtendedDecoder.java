/*
 * Sub-interface of Decoder that adds no members of its own.
 */
package app.tasks;

public interface ExtendedDecoder extends Decoder {
}
