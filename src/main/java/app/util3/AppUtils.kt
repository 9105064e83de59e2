/*
 * Static helpers that convert a Date to and from 1-based year/month/day numbers, shift dates by
 * days, and format them with a Japanese locale; each call builds its own Calendar or formatter.
 */
package app.util3

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

abstract class AppUtils {

    companion object {

        @JvmStatic
        fun toDateParts(date: Date): Triple<Int, Int, Int> {
            val calendar = Calendar.getInstance().apply { time = date }
            // Calendar months start at 0, so adding 1 makes the third month come back as 3.
            return Triple(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)
            )
        }

        @JvmStatic
        fun addDays(days: Int, date: Date): Date {
            val calendar = Calendar.getInstance().apply { time = date }
            calendar.add(Calendar.DATE, days)
            calendar.add(Calendar.HOUR_OF_DAY, 0)
            calendar.add(Calendar.MINUTE, 0)
            return calendar.time
        }

        @JvmStatic
        fun addSixDays(date: Date): Date {
            // Adds a fixed 518,400,000 ms, so across a daylight-saving change the clock time can
            // differ from calendar-based addDays.
            val deadlineDate = date.time + (6 * 24 * 60 * 60 * 1000L * 1L)
            return Date().apply {
                time = deadlineDate
            }
        }

        @JvmStatic
        fun createDate(year: Int, month: Int, day: Int): Date {
            // Reverses the month shift, so month 3 becomes Calendar index 2.
            return GregorianCalendar(year, month - 1, day).time
        }

        @JvmStatic
        fun formatDateJapan(pattern: String, date: Date): String {
            // A new formatter on each call means no SimpleDateFormat instance is shared between
            // callers.
            return SimpleDateFormat(pattern, Locale.JAPAN).format(date)
        }

    }
}
