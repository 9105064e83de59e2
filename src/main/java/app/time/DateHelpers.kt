package app.time

import app.util3.AppUtils
import java.util.Date

/** The study graph's day helper: the start (00:00, default time zone) of a date's day. */
object DateHelpers {
    fun startOfDay(date: Date): Date {
        val (year, month, day) = AppUtils.toDateParts(date)
        return AppUtils.createDate(year, month, day)
    }
}
