@file:JvmName("DateParts")

package util

import java.util.Calendar
import java.util.Date

/** The month (1-12) and the day of the month of this date, in the default time zone. */
fun Date.toDateParts(): Pair<Int, Int> {
    val calendar = Calendar.getInstance().apply { time = this@toDateParts }
    return Pair(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
}
