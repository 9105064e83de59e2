package app.permission3

/** Writes quiz choices one a line, each after its label: "(A) ", "(B) ", ... or the quiz's own labels. */
object ChoiceFormatter {

    /**
     * [startIndex] is the position of the first choice (0 for A), so a single choice shown on its
     * own row keeps its letter. A custom label list shorter than the choices falls back to letters.
     */
    fun format(choices: List<String>, startIndex: Int, customLetters: List<String>?): String =
        choices.mapIndexed { i, choice ->
            val index = startIndex + i
            (customLetters?.getOrNull(index) ?: "(${'A' + index}) ") + choice
        }.joinToString("\n")
}
