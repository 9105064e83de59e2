package util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The time an inquiry's name and email were last used, as digits (yyyyMMddHHmmss), so the newest
 * is the largest number (InquiryFragment picks it that way).
 */
object DateFormatter {
    fun format(date: Date): String = SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(date)
}
