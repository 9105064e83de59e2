package app.permission3

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Date reading for the screens: a saved exam's "yyyy-MM-dd HH:mm:ss" time back into a Date. */
object InquiryNavigator {

    /** The date [text] holds in [pattern], or null when it does not parse. */
    fun parseDate(text: String, pattern: String): Date? =
        try {
            SimpleDateFormat(pattern, Locale.JAPAN).parse(text)
        } catch (e: ParseException) {
            null
        }
}
