package app.quiz3

import android.view.View

/**
 * Every kind leads to the same onAnswerClicked call, so kind does not change behaviour.
 */
class AnswerClickListener(
    private val owner: QuizChoiceFragment,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> owner.onAnswerClicked(view)
            1 -> owner.onAnswerClicked(view)
            2 -> owner.onAnswerClicked(view)
            else -> owner.onAnswerClicked(view)
        }
    }
}
