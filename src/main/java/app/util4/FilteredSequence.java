/*
 * Lazy filtering sequence: it only stores the source, the predicate and a flag, and each iterator
 * call builds a new FilteredIterator that does the work.
 */
package app.util4;

import functions.Function1;
import java.util.Iterator;

public final class FilteredSequence implements Sequence {
    public final boolean sendWhenPredicateIsNull;
    public final Object predicate;
    public final Sequence sequence;

    public FilteredSequence(Sequence sequence, boolean sendWhenPredicateIsNull, Function1 predicate) {
        this.sequence = sequence;
        this.sendWhenPredicateIsNull = sendWhenPredicateIsNull;
        this.predicate = predicate;
    }

    @Override
    public final Iterator iterator() {
        return new FilteredIterator(this);
    }
}
