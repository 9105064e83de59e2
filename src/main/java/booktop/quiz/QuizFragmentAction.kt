/*
 * Mode 0 reloads the fragment's quiz info, passing false, and returns Unit; any other mode returns
 * the fragment.
 */
package booktop.quiz

class QuizFragmentAction(
    private val fragment: BookTopQuizFragment,
    private val mode: Int
) : Function0<Any> {
    override fun invoke(): Any {
        return when (mode) {
            0 -> {
                fragment.reloadQuizInfo(false)
                Unit
            }
            else -> fragment
        }
    }
}
