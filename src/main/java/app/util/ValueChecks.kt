/*
 * A collection of stateless helpers. They classify integer status codes, combine a list hash,
 * register Moshi adapters, build strings in fixed orders, and map mode codes to names. Each
 * function works only on its arguments and holds no state.
 */
package app.util

import com.squareup.moshi.Moshi
import com.squareup.moshi.Moshi.Builder
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.valnerio.lanbelix.domain.repository.CustomDateAdapter
import java.util.UUID

object ValueChecks {
    /**
     * Statuses 4 and 5 count as closing and 1 to 3 do not. Any other value throws
     * NullPointerException.
     */
    fun isClosingStatus(status: Int): Boolean {
        return when (status) {
            1, 2, 3 -> false
            4, 5 -> true
            else -> throw NullPointerException()
        }
    }

    /**
     * Statuses 3 and 4 count as pausing and 1 and 2 do not. For example, status 4 is both pausing
     * and closing, while status 5 only counts as closing.
     */
    fun isPausingStatus(status: Int): Boolean {
        return when (status) {
            1, 2 -> false
            3, 4 -> true
            else -> throw NullPointerException()
        }
    }

    fun combineHash(seed: Int, factor: Int, items: List<*>): Int {
        // An empty list hashes to 1, so with seed 31 and factor 2 the result is (1 + 31) * 2 = 64.
        // Int overflow wraps around silently.
        return (items.hashCode() + seed) * factor
    }

    fun configureAdapters(builder: Builder, builder2: Builder): Moshi {
        // Moshi tries adapters in the order they were added, so Date fields use this adapter
        // before the reflective Kotlin factory. nullSafe maps JSON null to a null Date.
        builder.add(java.util.Date::class.java, CustomDateAdapter().nullSafe())
        builder.add(KotlinJsonAdapterFactory())
        return builder.build()
    }

    fun castFailure(value: Any): ClassCastException {
        return ClassCastException()
    }

    fun currentThreadId(): Long {
        return Thread.currentThread().id
    }

    /**
     * For example, ("id=", "/", "") with number 5 and count 9 gives "id=5/9".
     */
    fun joinMixed(number: Int, prefix: String, separator: String, count: Int, suffix: String): String {
        return StringBuilder(
            prefix
        ).apply {
            append(number)
            append(separator)
            append(count)
            append(suffix)
        }.toString()
    }

    fun randomUuidFor(name: String): String {
        return UUID.randomUUID().toString()
    }

    /**
     * The suffix goes between number and count: prefix "a", number 1, count 2, suffix "b" gives
     * "a1b2".
     */
    fun joinWithInts(prefix: String, number: Int, count: Int, suffix: String): String {
        return StringBuilder(
            prefix
        ).apply {
            append(number)
            append(suffix)
            append(count)
        }.toString()
    }

    fun concatFour(first: String, second: String, third: String, fourth: String): String {
        return StringBuilder(
            first
        ).apply {
            append(second)
            append(third)
            append(fourth)
        }.toString()
    }

    /**
     * This builds the same text as joinMixed but returns the builder unconverted, so callers can
     * keep appending to it.
     */
    fun buildAppended(number: Int, prefix: String, separator: String, count: Int, suffix: String): StringBuilder {
        return StringBuilder(
            prefix
        ).apply {
            append(number)
            append(separator)
            append(count)
            append(suffix)
        }
    }

    fun buildAppendedReversed(first: String, second: String, third: String, number: Int, last: String): StringBuilder {
        return StringBuilder(
            first
        ).apply {
            append(second)
            append(third)
            append(number)
            append(last)
        }
    }

    /**
     * A null value returns normally. Any non-null value throws ClassCastException.
     */
    fun requireNull(value: Any?) {
        if (value != null) {
            throw ClassCastException()
        }
    }

    /**
     * The piece is built on its own and then appended to builder in one call. For example, prefix
     * "t=", value 42 and suffix "ms" append "t=42ms".
     */
    fun appendConcat(prefix: String, value: Long, suffix: String, builder: StringBuilder) {
        builder.append(
            StringBuilder(prefix).apply {
                append(value)
                append(suffix)
            }.toString()
        )
    }

    /**
     * Unknown modes yield the four-letter text "null", not a null reference.
     */
    fun tlsModeName(mode: Int): String {
        return when (mode) {
            1 -> "TLS"
            2 -> "PLAINTEXT"
            else -> "null"
        }
    }

    /**
     * As with tlsModeName, any direction other than 1 or 2 returns the text "null".
     */
    fun directionName(direction: Int): String {
        return when (direction) {
            1 -> "INBOUND"
            2 -> "OUTBOUND"
            else -> "null"
        }
    }
}
