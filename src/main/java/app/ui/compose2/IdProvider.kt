/*
 * A function with no arguments whose result depends on kind: kind 0 gives a new random UUID string
 * on each call, and every other kind gives null.
 */
package app.ui.compose2

import java.util.UUID

class IdProvider(val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> UUID.randomUUID().toString()
            1 -> null
            else -> null
        }
    }

    companion object {
        @JvmField
        val UUID_PROVIDER = IdProvider(0)

        @JvmField
        val NULL_PROVIDER = IdProvider(1)

        @JvmField
        val EMPTY_PROVIDER = IdProvider(2)
    }
}
