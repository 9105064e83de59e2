package io.sentry.config

import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date

/**
 * The app's ISO 8601 date text (the servers' dates): K reads one, z writes one (UTC, with
 * milliseconds).
 */
object a_2 {
    private val writer = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)

    @JvmStatic
    fun K(text: String): Date = Date.from(
        try {
            OffsetDateTime.parse(text).toInstant()
        } catch (e: java.time.format.DateTimeParseException) {
            java.time.LocalDateTime.parse(text).toInstant(ZoneOffset.UTC)
        }
    )

    @JvmStatic
    fun z(date: Date): String = writer.format(Instant.ofEpochMilli(date.time))
}
