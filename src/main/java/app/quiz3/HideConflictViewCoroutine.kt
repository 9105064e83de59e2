/*
 * Hides the record fragment's conflictView, freeing its space in the layout.
 */
package app.quiz3

import android.view.View

internal fun QuizRecordFragment.hideConflictView() {
    conflictView.visibility = View.GONE
}
