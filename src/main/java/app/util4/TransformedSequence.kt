/*
 * An ItemSequence pairing a source with a transformer, whose iteration is handed to a
 * TransformedIterator built on this object.
 */
package app.util4

import app.iterators.TransformedIterator

class TransformedSequence(val source:ItemSequence, val transformer:(Any) -> Any)
    : ItemSequence {
    override fun iterator(): Iterator<Any?> {
        return TransformedIterator(this)
    }
}
