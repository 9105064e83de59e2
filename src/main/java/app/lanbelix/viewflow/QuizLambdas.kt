package app.lanbelix.viewflow

import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity

/** The quiz screen's shared actions (QuizActivityAction kind 5 hands CLOSE to its loading indicator). */
object QuizLambdas {
    /** Closes the quiz screen, as QuizActivityAction kind 6. */
    @JvmField
    val CLOSE: (QuizActivity) -> Unit = { QuizActivityAction(it, 6)() }
}
