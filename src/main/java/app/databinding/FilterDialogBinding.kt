/*
 * Inflates the filter sheet layout, casts its root to LinearLayout and resolves every control
 * once, so the sheet's code reads them as fields. The same root view serves as contentLayout and
 * as the binding's root.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.chip.ChipGroup
import jp.co.valnerio.lanbelix.R

/** The views of the mark-sheet result filter sheet (`filter_dialog`). */
class FilterDialogBinding private constructor(
    val contentLayout: LinearLayout,
    val radioButtonAll: RadioButton,
    val radioButtonCorrect: RadioButton,
    val radioButtonIncorrect: RadioButton,
    val checkBoxIntuition: CheckBox,
    val label: TextView,
    val chipGroup: ChipGroup,
    val resetButton: Button,
    val cancelButton: Button,
    val confirmButton: Button,
) : ViewBinding {
    /**
     * contentLayout is the inflated root itself, which is why the binding keeps no separate root
     * field.
     */
    override fun getRoot(): View = contentLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FilterDialogBinding {
            // The cast throws ClassCastException if inflate returns something other than a
            // LinearLayout. That includes the parent, which inflate returns when attachToParent is
            // true.
            val root = inflater.inflate(R.layout.filter_dialog, parent, attachToParent) as LinearLayout
            // Each requireViewById takes its view type from the matching constructor parameter, so
            // the arguments must stay in constructor order. An id bound to a view of another type
            // fails with a ClassCastException here.
            return FilterDialogBinding(
                root, root.requireViewById(R.id.radioButtonAll), root.requireViewById(R.id.radioButtonCorrect),
                root.requireViewById(R.id.radioButtonIncorrect), root.requireViewById(R.id.checkBoxIntuition),
                root.requireViewById(R.id.label), root.requireViewById(R.id.chipGroup), root.requireViewById(R.id.resetButton),
                root.requireViewById(R.id.cancelButton), root.requireViewById(R.id.confirmButton),
            )
        }
    }
}
