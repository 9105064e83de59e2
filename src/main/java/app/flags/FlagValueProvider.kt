/*
 * Implements several interfaces in one class, and only b() varies with kind. In b(), each kind
 * from 14 to 28 calls get() on one holder and then reads one flag value, returned as a Boolean or
 * a Long. Kinds 21 and 22 narrow their Long to an Int, and any other kind falls through to a Long
 * read. The other interface methods return fixed values, do nothing, or throw. The companion holds
 * helpers for a shared float table, clamped buffer sizing, and parsing a two-part string into a
 * ListenMode.
 */
package app.flags

import D6.d_2
import K2.F_2
import K2.p_2
import K2.z_2
import android.content.Context
import app.actions.FloatTables
import app.alloc.ChunkAllocator
import app.quiz2.ListenMode
import app.ui.buffer.DelegateFactory
import app.util2.FlagDefault
import app.util2.FlagSource
import com.google.android.gms.internal.measurement.E3_2
import com.google.android.gms.internal.measurement.G3_2
import com.google.android.gms.internal.measurement.U2_2
import com.google.android.gms.internal.measurement.V3_2
import com.google.android.gms.internal.measurement.W2_2
import com.google.android.gms.internal.measurement.X3_2
import com.google.android.gms.internal.measurement.a3_2
import com.google.android.gms.internal.measurement.b4_2
import com.google.android.gms.internal.measurement.c3_2
import com.google.android.gms.internal.measurement.d4_2
import com.google.android.gms.internal.measurement.f3_2
import com.google.android.gms.internal.measurement.h3_2
import com.google.android.gms.internal.measurement.l3_2
import com.google.android.gms.internal.measurement.n3_2
import com.google.android.gms.internal.measurement.r3_2
import com.google.android.gms.internal.measurement.t3_2
import ze.i_2

class FlagValueProvider(
    private val kind: Int
) : d_2, J5.c_2, p_2, L4.b_2, FlagDefault, FlagSource {

    /**
     * Each branch discards the result of get() and returns only the value read after it.
     */
    override fun b(): Any = when (kind) {
        14 -> {
            b4_2.b.get()
            d4_2.j.a() as Boolean
        }
        15 -> {
            b4_2.b.get()
            d4_2.a.a() as Boolean
        }
        16 -> {
            f3_2.b.get()
            h3_2.c.a() as Boolean
        }
        17 -> {
            l3_2.b.get()
            n3_2.c.a() as Boolean
        }
        18 -> {
            r3_2.b.get()
            t3_2.a.a() as Boolean
        }
        19 -> {
            f3_2.b.get()
            h3_2.b.a() as Boolean
        }
        20 -> {
            E3_2.b.get()
            G3_2.a.a() as Boolean
        }
        21 -> {
            // This kind and the next convert the Long with toInt, which keeps only the low 32 bits
            // of values outside the Int range.
            U2_2.b.get()
            (W2_2.T.a() as Long).toInt()
        }
        22 -> {
            U2_2.b.get()
            (W2_2.p.a() as Long).toInt()
        }
        23 -> {
            U2_2.b.get()
            W2_2.d0.a() as Long
        }
        24 -> {
            U2_2.b.get()
            W2_2.B.a() as Long
        }
        25 -> {
            U2_2.b.get()
            W2_2.F.a() as Long
        }
        26 -> {
            a3_2.b.get()
            c3_2.c.a() as Boolean
        }
        27 -> {
            U2_2.b.get()
            W2_2.k.a() as Long
        }
        28 -> {
            V3_2.b.get()
            X3_2.a.a() as Boolean
        }
        else -> {
            // Any kind outside 14 to 28, including negative values, lands here and returns a Long.
            V3_2.b.get()
            X3_2.b.a() as Long
        }
    }

    override fun isEmpty(): Boolean = true
    override fun g(): Float = 1.0f
    override fun h(): Float = 0.0f
    override fun f(value: Any?) {}
    override fun B(key: String, defaultValue: String): String? {
        return null
    }

    /**
     * a and c throw IllegalStateException, while j, e and o throw UnsupportedOperationException.
     */
    override fun a(value: Float): Boolean = throw IllegalStateException("not implemented")
    override fun d(value: Float): Boolean = false

    override fun j() {
        throw UnsupportedOperationException()
    }

    override fun c(): W4.a_2 = throw IllegalStateException("not implemented")

    override fun e(value: z_2) {
        throw UnsupportedOperationException()
    }

    override fun o(a: Int, b: Int): F_2 = throw UnsupportedOperationException()

    /**
     * Reads two values for flagName from profile, then sets c to 0 when both are zero, to -1 when
     * a is at least b, and to 1 otherwise. For example, a=3 and b=5 gives 1, and a=2 and b=2 gives
     * -1.
     */
    override fun l(context: Context, flagName: String, profile: D6.b_2): D6.c_2 {
        return D6.c_2().apply {
            a = profile.j(context, flagName)
            b = profile.i(context, flagName, true)
            c = if (a != 0 || b != 0) {
                if (a >= b) -1 else 1
            } else {
                0
            }
        }
    }

    /**
     * Returns 6 only for priority 7; every other input, including 6, maps to 3.
     */
    fun mapLogPriority(priority: Int): Int = if (priority == 7) 6 else 3

    companion object {

        @JvmStatic
        fun getFloatTable(): FloatArray {
            // The 91-entry array starts as all zeros and is created once, then stored in
            // FloatTables.table so later calls return that same instance.
            return FloatTables.table ?: FloatArray(91).apply {
                FloatTables.table = this
            }
        }

        @JvmStatic
        fun createBuffer(i: Int): DelegateFactory {
            // Clamps i to the range 4096 to 1048576: 100 becomes 4096, 10000 stays 10000, and
            // 2000000 becomes 1048576.
            val delta = maxOf(4096, i)
            return DelegateFactory(minOf(1048576, delta), ChunkAllocator())
        }

        @JvmStatic
        @Throws(Exception::class)
        fun parseEnumPair(s: String): Zc.j_2<Any, ListenMode> {
            // i_2.L must return exactly two parts for the $ delimiter; any other count throws a
            // plain Exception.
            val parts = i_2.L(s, arrayOf("$"))
            if (parts.size != 2) throw Exception()
            val key = parts[0]
            val valueName = parts[1]
            // The second part must equal the a of some item in ListenMode.g; otherwise !! throws a
            // NullPointerException.
            val mode = ListenMode.g.firstOrNull { it.a == valueName }!!
            return Zc.j_2(key, mode)
        }
    }
}
