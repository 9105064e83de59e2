package app.time

import java.util.Date

/** The day keys of the study records: a date as whole seconds since the epoch. */
object DateConversions {
    fun toEpochSeconds(date: Date): Long = date.time / 1000
}
