/*
 * Forwards a view click to QuizFragment5. Indexes 0 and 1 go to onAnswerClicked, and any other
 * index goes to onTypeClicked. The clicked view is passed straight through.
 */
package app.quiz3

import android.view.View

class QuizClickListener4(private val quizFragment: QuizFragment5, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                // The `v!!` in every branch throws NullPointerException if the click reports a
                // null view.
                quizFragment.onAnswerClicked(v!!)
            }

            1 -> {
                quizFragment.onAnswerClicked(v!!)
            }

            2 -> {
                quizFragment.onTypeClicked(v!!)
            }

            else -> {
                quizFragment.onTypeClicked(v!!)
            }
        }

    }

}
