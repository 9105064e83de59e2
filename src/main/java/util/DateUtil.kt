package util

import io.sentry.config.a_2
import java.util.Date

/** The ISO 8601 text (UTC, milliseconds) the records keep their times in. */
object DateUtil {
    fun format(date: Date): String = a_2.z(date)

    fun formatDate(date: Date): String = a_2.z(date)
}
