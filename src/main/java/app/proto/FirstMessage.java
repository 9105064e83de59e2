/*
 * Holds two optional ints with presence bits, and parses, sizes and writes them. The parsing
 * constructor sets a bit in bitField0 for each field it reads and gathers other tags into
 * unknownFields. c() and f() emit only the fields whose bit is set. DualBuilder creates instances
 * through the builder constructor and refills builders from them through mergeFirst.
 */
package app.proto;

import C7.q_2;

import Yd.n_2;

import java.io.IOException;

public final class FirstMessage extends n_2 {
    public static final Sd.a_2 PARSER = new Sd.a_2(24);
    public static final FirstMessage DEFAULT_INSTANCE = new FirstMessage();
    public byte memoizedIsInitialized = -1;
    public int memoizedSerializedSize = -1;
    public final Yd.d_2 unknownFields;
    public int first;
    public int second;
    // Bit 1: first is set, bit 2: second is set.
    public int bitField0;

    static {
        DEFAULT_INSTANCE.first = 0;
        DEFAULT_INSTANCE.second = 0;
    }

    public FirstMessage() {
        unknownFields = Yd.d_2.a;
    }

    public FirstMessage(Yd.e_2 input) throws Yd.q_2 {
        first = 0;
        second = 0;
        Yd.c_2 unknownFieldsOutput = new Yd.c_2();
        q_2 unknownFieldsCodedOutput = q_2.s(unknownFieldsOutput, 1);
        boolean done = false;
        try {
            while (!done) {
                // Tag 0 ends the input, and tags 8 and 16 fill first and second, the fields that
                // c() and f() emit under numbers 1 and 2. Any other tag goes to input.q, and a
                // false return also ends the loop.
                int tag = input.n();
                if (tag == 0) {
                    done = true;
                } else if (tag == 8) {
                    bitField0 |= 1;
                    first = input.k();
                } else if (tag == 16) {
                    bitField0 |= 2;
                    second = input.k();
                } else if (!input.q(tag, unknownFieldsCodedOutput)) {
                    done = true;
                }
            }
        } catch (Yd.q_2 e) {
            // Both failure paths attach this partial message as e.a for the builders' d() to
            // merge. An IOException is wrapped in a Yd.q_2 that carries its message.
            e.a = this;
            throw e;
        } catch (IOException e) {
            Yd.q_2 wrapped = new Yd.q_2(e.getMessage());
            wrapped.a = this;
            throw wrapped;
        } finally {
            try {
                unknownFieldsCodedOutput.m();
            } catch (IOException e) {
                // The buffer is in memory; a failed flush is ignored.
            } finally {
                // Assigning here sets the final unknownFields even when parsing throws.
                unknownFields = unknownFieldsOutput.j();
            }
        }
    }

    public FirstMessage(DualBuilder builder) {
        // The builder's a becomes unknownFields. Values and bits are set afterwards by buildFirst.
        unknownFields = builder.a;
    }

    @Override
    public final boolean b() {
        byte initialized = this.memoizedIsInitialized;
        if (initialized == 1) {
            return true;
        }
        if (initialized == 0) {
            return false;
        }
        // No fields are checked, so an unset cache becomes 1 and the method returns true.
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final int c() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        // The size is encoded first (if set) plus encoded second (if set) plus
        // unknownFields.size(). Later calls return the cached value without reading the fields
        // again.
        int total;
        if ((bitField0 & 1) == 1) {
            total = q_2.e(1, first);
        } else {
            total = 0;
        }
        if ((bitField0 & 2) == 2) {
            total += q_2.e(2, second);
        }
        return this.memoizedSerializedSize = unknownFields.size() + total;
    }

    @Override
    public final Yd.i_2 d() {
        return new DualBuilder(0);
    }

    @Override
    public final Yd.i_2 e() {
        DualBuilder builder = new DualBuilder(0);
        builder.mergeFirst(this);
        return builder;
    }

    @Override
    public final void f(q_2 output) {
        c();
        if ((bitField0 & 1) == 1) {
            output.A(1, first);
        }
        if ((bitField0 & 2) == 2) {
            output.A(2, second);
        }
        output.F(unknownFields);
    }
}
