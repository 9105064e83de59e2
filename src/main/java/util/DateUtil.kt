package util

import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date

/** The ISO 8601 text (UTC, milliseconds) the records keep their times in: parse reads one, format writes one. */
object DateUtil {
    private val writer = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)

    fun parse(text: String): Date = Date.from(
        try {
            OffsetDateTime.parse(text).toInstant()
        } catch (e: java.time.format.DateTimeParseException) {
            java.time.LocalDateTime.parse(text).toInstant(ZoneOffset.UTC)
        }
    )

    fun format(date: Date): String = writer.format(Instant.ofEpochMilli(date.time))

    fun formatDate(date: Date): String = format(date)
}
