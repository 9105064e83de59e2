// The kind of the merged listener CheckedChangeListener that is Material's internals (a Chip notifying its
// chip group), moved here unchanged. Nothing in the app builds this kind; this file stays out of the build.
package app.plan

import android.widget.CompoundButton
import com.google.android.material.chip.Chip

private fun CheckedChangeListener.libraryKinds(buttonView: CompoundButton?, isChecked: Boolean) {
    when (kind) {
            2 -> {
                val chip = target as Chip
                val internalListener = chip.j
                // Group handling is skipped when j is null, but i is still notified.
                if (internalListener != null) {
                    val group = (internalListener as d5.v_2).b as J3.b_2
                    // Checked chips go through a and unchecked ones through n. h runs only when
                    // that call returns true.
                    val changed = if (isChecked) group.a(chip) else group.n(chip, group.b)
                    if (changed) {
                        group.h()
                    }
                }
                val listener = chip.i
                // The chip's own listener runs last, after the group has been updated.
                listener?.onCheckedChanged(buttonView, isChecked)
            }
    }
}
