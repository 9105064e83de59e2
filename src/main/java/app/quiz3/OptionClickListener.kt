package app.quiz3

import android.view.View

internal class OptionClickListener(private val fragment: QuizFragment6, private val id: Int) :
                                                                                View.OnClickListener {
    override fun onClick(v: View?) {
        // Ids 0 to 2 pass the clicked view. Ids 3 to 6 map to option1Button to option4Button, and any other id maps
        // to dontKnowBtn, ignoring v.
        when (id) {
            0 -> fragment.onQuestionTypeSelected(v!!)
            1 -> fragment.onQuestionTypeSelected(v!!)
            2 -> fragment.onQuestionTypeSelected(v!!)
            3 -> fragment.onAnswerSelected(fragment.binding!!.option1Button)
            4 -> fragment.onAnswerSelected(fragment.binding!!.option2Button)
            5 -> fragment.onAnswerSelected(fragment.binding!!.option3Button)
            6 -> fragment.onAnswerSelected(fragment.binding!!.option4Button)
            else -> fragment.onAnswerSelected(fragment.binding!!.dontKnowBtn)
        }
    }
}
