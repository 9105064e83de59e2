/*
 * Handles the keyboard's Done action on a DictationFragment text field by animating the
 * invalid-letter background and label, and reports that action as handled.
 */
package app.quiz3

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class EditorActionListener(private val owner: DictationFragment):
    TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            owner.animateView(owner.bgLetterInvalid)
            owner.animateView(owner.lblLetterInvalid)
            true
        } else {
            // Returning false leaves every other action to default handling.
            false
        }
    }
}
