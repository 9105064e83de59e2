/*
 * Shared sequence with no elements: iterating gives the empty iterator, and dropping any count
 * returns the same instance.
 */
package app.util4;

import collections.EmptyIterator;
import java.util.Iterator;

public final class EmptySequence implements Sequence, Sequence29 {
    public static final EmptySequence INSTANCE = new EmptySequence();

    @Override
    public final Sequence drop(int count) {
        return INSTANCE;
    }

    @Override
    public final Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}
