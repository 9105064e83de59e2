/*
 * Wraps an error kind and its format arguments as a K_2 type whose overridden queries all return
 * fixed values. The message is built once in init, and toString returns it.
 */
package app.errortypes

import ad.x_2
import kotlin.reflect.jvm.internal.impl.builtins.DefaultBuiltIns
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import app.types.K_2
import app.errortypes.h_2
import app.errortypes.i_2
import app.descriptors.g_2

class ErrorType(kind: h_2, vararg formatParams: String) : K_2 {
    val errorKind: h_2
    val message: String
    val formatArgs: Array<out String>
    override fun o(): Collection<*> = x_2.a
    override fun p(): Boolean = false
    override fun n(): g_2 = i_2.c
    override fun m(): KotlinBuiltIns = DefaultBuiltIns.g

    override fun getParameters(): List<*> = x_2.a

    override fun toString(): String {
        return message
    }

    init {
        this.errorKind = kind
        this.formatArgs = formatParams
        // The kind's pattern is filled with the params first, then wrapped. For example, if the
        // pattern formatted with "Foo" gives "Foo", the message is "[Error type: Foo]".
        message = String.format("[Error type: %s]", String.format(kind.a, *formatParams))
    }
}
