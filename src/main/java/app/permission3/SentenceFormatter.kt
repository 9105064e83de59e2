package app.permission3

/**
 * A sentence as the speech scorer takes it for its reference text (the recording and shadowing
 * quizzes): punctuation dropped, letters, digits, spaces, apostrophes and hyphens kept, spaces
 * collapsed.
 */
fun String.clearPunctuation(): String =
    replace(Regex("[^\\p{L}\\p{N}\\s'-]"), "").replace(Regex("\\s+"), " ").trim()
