package settings

/**
 * How many questions a quiz session asks when the quiz type sets no count of its own
 * (QuizEntity.getQuizNum reads it on each call).
 */
object QuizSettings {
    @JvmStatic
    var quizCount: Int = 10
}
