package app.binding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.progressindicator.CircularProgressIndicator

/** View binding of layout/fragment_mark_sheet_audio: the exam list and the bulk download's progress. */
class FragmentMarkSheetAudioBinding(
    private val rootView: ConstraintLayout,
    val markSheetList: RecyclerView,
    val audioProgressBar: CircularProgressIndicator,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
