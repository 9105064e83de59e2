package app.viewmodel

import android.view.View

/** The code entry screen's buttons: kind 1, shown once a code is applied, closes the screen and returns to the book top. */
class EnterCodeClickListener(val fragment: EnterCodeFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            1 -> fragment.parentFragmentManager.popBackStack()
        }
    }
}
