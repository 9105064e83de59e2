package util

import java.util.Date

/** Date helpers the usage records compare with. */
object Helper {
    /** The date as epoch milliseconds. */
    @JvmStatic
    fun DateToLong(date: Date): Long = date.time
}
