/*
 * Builds either a FirstMessage or a SecondMessage from two int fields and their presence bits.
 * c(), clone(), d() and e() switch on kind. buildFirst/buildSecond and mergeFirst/mergeSecond
 * ignore kind, so Container calls them directly on any instance. Parsing and merging both go
 * through the merge methods, which copy only the fields set in the source.
 */
package app.proto;

import C9.V;

import Yd.n_2;
import Yd.q_2;
import Yd.v_2;

public final class DualBuilder extends Yd.i_2 implements v_2 {
    // Bit 1: first is set, bit 2: second is set.
    public int bitField0;
    public int first;
    public int second;
    // 0 builds a FirstMessage, any other value a SecondMessage.
    public final int kind;

    public DualBuilder(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final Yd.a_2 c() {
        // Throws V when b() on the built message is false. For both message types, b() caches and
        // returns true unless memoizedIsInitialized was already 0.
        switch (kind) {
            case 0:
                {
                    FirstMessage message = buildFirst();
                    if (!message.b()) {
                        throw new V();
                    }
                    return message;
                }
            default:
                {
                    SecondMessage message = buildSecond();
                    if (!message.b()) {
                        throw new V();
                    }
                    return message;
                }
        }
    }

    @Override
    public final Object clone() {
        // A kind other than 0 becomes 1 in the copy, and the copy receives only the fields whose
        // bits are set.
        switch (kind) {
            case 0:
                {
                    DualBuilder builder = new DualBuilder(0);
                    builder.mergeFirst(buildFirst());
                    return builder;
                }
            default:
                {
                    DualBuilder builder = new DualBuilder(1);
                    builder.mergeSecond(buildSecond());
                    return builder;
                }
        }
    }

    @Override
    public final Yd.i_2 d(Yd.e_2 input, Yd.g_2 extensionRegistry) throws q_2 {
        switch (kind) {
            case 0:
                {
                    // A parse that fails with q_2 still merges the partial message carried in e.a
                    // before the exception is rethrown.
                    FirstMessage parsed = null;
                    try {
                        parsed = new FirstMessage(input);
                    } catch (q_2 e) {
                        // Keep whatever was read before the failure.
                        parsed = (FirstMessage) e.a;
                        throw e;
                    } finally {
                        if (parsed != null) {
                            mergeFirst(parsed);
                        }
                    }
                    return this;
                }
            default:
                {
                    SecondMessage parsed = null;
                    try {
                        parsed = new SecondMessage(input);
                    } catch (q_2 e) {
                        // Keep whatever was read before the failure.
                        parsed = (SecondMessage) e.a;
                        throw e;
                    } finally {
                        if (parsed != null) {
                            mergeSecond(parsed);
                        }
                    }
                    return this;
                }
        }
    }

    @Override
    public final Yd.i_2 e(n_2 message) {
        switch (kind) {
            case 0:
                // The cast throws ClassCastException if the message type does not match kind.
                mergeFirst((FirstMessage) message);
                return this;
            default:
                mergeSecond((SecondMessage) message);
                return this;
        }
    }

    public FirstMessage buildFirst() {
        FirstMessage message = new FirstMessage(this);
        int from = bitField0;
        // Bits 1 and 2 carry over and higher bits are dropped. Both values are copied even when
        // unset, so bitField0 = 2 gives a message with only second marked as set.
        int to = (from & 1) == 1 ? 1 : 0;
        message.first = first;
        if ((from & 2) == 2) {
            to |= 2;
        }
        message.second = second;
        message.bitField0 = to;
        return message;
    }

    public SecondMessage buildSecond() {
        // Follows the same steps as buildFirst, producing a SecondMessage.
        SecondMessage message = new SecondMessage(this);
        int from = bitField0;
        int to = (from & 1) == 1 ? 1 : 0;
        message.first = first;
        if ((from & 2) == 2) {
            to |= 2;
        }
        message.second = second;
        message.bitField0 = to;
        return message;
    }

    public void mergeFirst(FirstMessage other) {
        // The default instance is skipped by identity. Each field set in other overwrites the
        // matching field here and sets its bit, while unset ones keep their current values. With
        // first=5 set here and other setting only second=9, the result is first=5, second=9 and
        // bitField0 = 3.
        if (other == FirstMessage.DEFAULT_INSTANCE) {
            return;
        }
        int otherBits = other.bitField0;
        if ((otherBits & 1) == 1) {
            bitField0 |= 1;
            first = other.first;
        }
        if ((otherBits & 2) == 2) {
            bitField0 |= 2;
            second = other.second;
        }
        // The source's unknownFields go through a.f, and the result replaces a.
        a = a.f(other.unknownFields);
    }

    public void mergeSecond(SecondMessage other) {
        // Follows the same rules as mergeFirst for a SecondMessage source.
        if (other == SecondMessage.DEFAULT_INSTANCE) {
            return;
        }
        int otherBits = other.bitField0;
        if ((otherBits & 1) == 1) {
            bitField0 |= 1;
            first = other.first;
        }
        if ((otherBits & 2) == 2) {
            bitField0 |= 2;
            second = other.second;
        }
        a = a.f(other.unknownFields);
    }
}
