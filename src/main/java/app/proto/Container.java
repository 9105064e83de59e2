/*
 * Builds a ContainerMessage from five nested message fields and merges other messages into it. d()
 * parses input and e() takes a finished message, and both end in mergeMessage(). buildMessage()
 * copies the fields out for c() and clone(). bitField0 is the shared state: merging sets its bits
 * and building copies them.
 */
package app.proto;

import C9.V;

import Yd.n_2;
import Yd.q_2;
import Yd.v_2;

public final class Container extends Yd.i_2 implements v_2 {
    // Bits 1, 2, 4, 8 and 16 mark first to fifth as set.
    public int bitField0;
    public FirstMessage first;
    public SecondMessage second;
    public SecondMessage third;
    public SecondMessage fourth;
    public SecondMessage fifth;

    /**
     * bitField0 starts at 0, so no field counts as set even though each one holds a default
     * instance.
     */
    public static Container create() {
        Container builder = new Container();
        builder.first = FirstMessage.DEFAULT_INSTANCE;
        SecondMessage empty = SecondMessage.DEFAULT_INSTANCE;
        builder.second = empty;
        builder.third = empty;
        builder.fourth = empty;
        builder.fifth = empty;
        return builder;
    }

    @Override
    public final Yd.a_2 c() {
        // Throws V when b() on the built message returns false.
        ContainerMessage message = buildMessage();
        if (!message.b()) {
            throw new V();
        }
        return message;
    }

    @Override
    public final Object clone() {
        // The copy is built and then merged, so only fields whose bits are set carry over.
        Container copy = create();
        copy.mergeMessage(buildMessage());
        return copy;
    }

    @Override
    public final Yd.i_2 d(Yd.e_2 input, Yd.g_2 extensionRegistry) throws q_2 {
        // The finally block merges either the full result or, on q_2, the partial message in e.a,
        // and the exception still propagates. A null e.a merges nothing.
        ContainerMessage parsed = null;
        try {
            parsed = new ContainerMessage(input, extensionRegistry);
        } catch (q_2 e) {
            // Keep whatever was read before the failure.
            parsed = (ContainerMessage) e.a;
            throw e;
        } finally {
            if (parsed != null) {
                mergeMessage(parsed);
            }
        }
        return this;
    }

    @Override
    public final Yd.i_2 e(n_2 message) {
        mergeMessage((ContainerMessage) message);
        return this;
    }

    public final ContainerMessage buildMessage() {
        ContainerMessage message = new ContainerMessage(this);
        // Only the five presence bits pass through: bitField0 = 0x25 gives to = 5, and 0x20 is
        // dropped. Values are copied whether or not their bit is set.
        int from = bitField0;
        int to = (from & 1) == 1 ? 1 : 0;
        message.first = first;
        if ((from & 2) == 2) {
            to |= 2;
        }
        message.second = second;
        if ((from & 4) == 4) {
            to |= 4;
        }
        message.third = third;
        if ((from & 8) == 8) {
            to |= 8;
        }
        message.fourth = fourth;
        if ((from & 0x10) == 16) {
            to |= 0x10;
        }
        message.fifth = fifth;
        message.bitField0 = to;
        return message;
    }

    public final void mergeMessage(ContainerMessage other) {
        // The shared default is skipped by identity, so merging it changes nothing.
        if (other == ContainerMessage.DEFAULT_INSTANCE) {
            return;
        }
        if ((other.bitField0 & 1) == 1) {
            FirstMessage incoming = other.first;
            // A set, non-default value is combined field by field, and the incoming fields win. A
            // current value with first=3 merged with an incoming one with second=7 yields first=3,
            // second=7 and bits 3. Otherwise the incoming value replaces the current one.
            if ((bitField0 & 1) == 1 && first != FirstMessage.DEFAULT_INSTANCE) {
                DualBuilder builder = new DualBuilder(0);
                builder.mergeFirst(first);
                builder.mergeFirst(incoming);
                first = builder.buildFirst();
            } else {
                first = incoming;
            }
            bitField0 |= 1;
        }
        if ((other.bitField0 & 2) == 2) {
            SecondMessage incoming = other.second;
            // The same rule applies through SecondMessage.newBuilder. Third, fourth and fifth
            // repeat it with bits 4, 8 and 0x10.
            if ((bitField0 & 2) == 2 && second != SecondMessage.DEFAULT_INSTANCE) {
                DualBuilder builder = SecondMessage.newBuilder(second);
                builder.mergeSecond(incoming);
                second = builder.buildSecond();
            } else {
                second = incoming;
            }
            bitField0 |= 2;
        }
        if ((other.bitField0 & 4) == 4) {
            SecondMessage incoming = other.third;
            if ((bitField0 & 4) == 4 && third != SecondMessage.DEFAULT_INSTANCE) {
                DualBuilder builder = SecondMessage.newBuilder(third);
                builder.mergeSecond(incoming);
                third = builder.buildSecond();
            } else {
                third = incoming;
            }
            bitField0 |= 4;
        }
        if ((other.bitField0 & 8) == 8) {
            SecondMessage incoming = other.fourth;
            if ((bitField0 & 8) == 8 && fourth != SecondMessage.DEFAULT_INSTANCE) {
                DualBuilder builder = SecondMessage.newBuilder(fourth);
                builder.mergeSecond(incoming);
                fourth = builder.buildSecond();
            } else {
                fourth = incoming;
            }
            bitField0 |= 8;
        }
        if ((other.bitField0 & 0x10) == 16) {
            SecondMessage incoming = other.fifth;
            if ((bitField0 & 0x10) == 16 && fifth != SecondMessage.DEFAULT_INSTANCE) {
                DualBuilder builder = SecondMessage.newBuilder(fifth);
                builder.mergeSecond(incoming);
                fifth = builder.buildSecond();
            } else {
                fifth = incoming;
            }
            bitField0 |= 0x10;
        }
        // The incoming unknownFields go through a.f, and the result is stored back in a.
        a = a.f(other.unknownFields);
    }
}
