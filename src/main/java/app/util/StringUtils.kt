package app.util

/** Text checks of the dictation screen. */
object StringUtils {
    /** True for one English letter or digit, the characters a dictation answer is typed in. */
    fun isSeparator(text: String): Boolean = text.length == 1 && text[0].let { it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' }
}
