/*
 * Makes the material bottom sheet of AudioPageDialogFragment's dialog fill the screen and open
 * fully expanded as soon as the dialog shows.
 */
package app.lanbelix.viewflow

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import jp.co.valnerio.lanbelix.R

// BottomSheetDialogFragment の独自動作を追加するためのリスナー
class BottomSheetShowListener(val pdf: AudioPageDialogFragment) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        val dial = dialog as BottomSheetDialog
        dial.findViewById<View>(R.id.design_bottom_sheet)?.apply {
            val behavior = BottomSheetBehavior.from(this@apply)
            val params = layoutParams
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            // Reassigning layoutParams asks the view to lay out again with the new height;
            // changing the object alone does not trigger that.
            layoutParams = params
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
        }
    }
}
