/*
 * Sends each click to the host's onAnswerClicked; kind 0 and every other kind act the same.
 */
package app.quiz3

import android.view.View

class ViewClickListener(private val host: QuizTextFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> host.onAnswerClicked(v)
            else -> host.onAnswerClicked(v)
        }
    }
}
