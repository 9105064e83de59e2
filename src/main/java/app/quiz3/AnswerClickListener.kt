package app.quiz3

import android.view.View

/**
 * Every kind leads to the same onChoiceSelected call, so kind does not change behaviour.
 */
class AnswerClickListener(
    private val owner: QuizChoiceFragment,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> owner.onChoiceSelected(view)
            1 -> owner.onChoiceSelected(view)
            2 -> owner.onChoiceSelected(view)
            else -> owner.onChoiceSelected(view)
        }
    }
}
