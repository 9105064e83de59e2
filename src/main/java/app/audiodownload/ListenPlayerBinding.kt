package app.audiodownload

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.progressindicator.LinearProgressIndicator

/**
 * The views of the listen tab (template_slide_warning) that ListenFragment binds, in the order it
 * passes them. (The quiz's choice layout holds the name PlayerBinding; ListenFragment names this
 * one so.)
 */
class ListenPlayerBinding(
    private val rootView: ConstraintLayout,
    val audioPlayerContainer: FrameLayout,
    val imageNext: ImageView,
    val container: ConstraintLayout,
    val imageToggle: ImageView,
    val progressRow: ConstraintLayout,
    val progressSpinner: ProgressBar,
    val progressIndicator: LinearProgressIndicator,
    val recyclerView: RecyclerView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
