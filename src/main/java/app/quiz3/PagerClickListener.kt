/*
 * Dispatches clicks on TabbedPagerFragment by field: 0 shows the start screen, 1 syncs answers,
 * and any other value calls onAnswerClicked.
 */
package app.quiz3

import android.view.View
import timber.log.Timber

class PagerClickListener(val owner: TabbedPagerFragment, val field: Int) :
	View.OnClickListener {
	override fun onClick(v: View?) {
		when (field) {
			// Any Throwable from fields 0 or 1 is logged and swallowed.
			0 -> try {
				owner.showQuizStartScreen()
			} catch (th: Throwable) {
                Timber.e(th)
			}

			1 -> try {
				owner.syncAnswers()
			} catch (th2: Throwable) {
                Timber.e(th2)
			}

			else -> owner.onAnswerClicked(v!!)
		}
	}
}
