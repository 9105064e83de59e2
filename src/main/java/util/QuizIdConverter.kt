package util

/** The quiz ids a course unit lists ("12,13,14") as numbers, in order; anything that is not a number is skipped. */
object QuizIdConverter {
    @JvmStatic
    fun toIdArray(quizIds: String): IntArray =
        quizIds.split(',').mapNotNull { it.trim().toIntOrNull() }.toIntArray()
}
