/*
 * Routes a click to QuizTabFragment by a fixed index: 0 shows the start screen, 1 submits the
 * answers, and any other index passes the clicked view to onAnswerClicked.
 */
package app.quiz3

import android.view.View

/**
 * クイズタブフラグメントへのクリックリスナー
 */
internal class IndexedClickListener(private val fragment: QuizTabFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> fragment.showQuizStartScreen()
            1 -> fragment.submitAnswers()
            else -> fragment.onAnswerClicked(v!!)
        }
    }
}
