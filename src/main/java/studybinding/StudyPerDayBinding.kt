package studybinding

import android.view.View
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * The views of the daily study goal screen (layout study_per_day).
 */
class StudyPerDayBinding(
    val rootLayout: ConstraintLayout,
    val saveButton: Button,
    val numberPicker: NumberPicker,
    val messageText: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootLayout
}
