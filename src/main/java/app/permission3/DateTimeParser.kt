package app.permission3

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Reads the date-times the app's servers and its remote config write ("2024-04-01 10:00:00",
 * Japan time, as the start-trial API's expiry).
 */
object DateTimeParser {
    private val format: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

    fun parse(text: String): LocalDateTime = LocalDateTime.parse(text, format)
}
