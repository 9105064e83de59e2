/*
 * Sequence over a source with a non-negative count, checked in the constructor; iteration runs
 * through IndexedIterator.
 */
package app.util4;

import collections.IndexedIterator;
import java.util.Iterator;

public final class LimitedSequence implements Sequence, Sequence29 {
    public final int count;
    public final Sequence source;

    public LimitedSequence(Sequence sequence, int count) {
        this.source = sequence;
        this.count = count;
        if (count < 0) {
            String message = "count must be non-negative, but was " + count + ".";
            throw new IllegalArgumentException(message.toString());
        }
    }

    @Override
    public final Sequence drop(int i) {
        // Counts add: count 3 with drop 2 gives count 5 on the same source; if the sum overflows
        // int to a negative value, this sequence is wrapped instead.
        int total = this.count + i;
        if (total < 0) {
            return new LimitedSequence(this, i);
        }
        return new LimitedSequence(this.source, total);
    }

    @Override
    public final Iterator iterator() {
        return new IndexedIterator(this);
    }
}
