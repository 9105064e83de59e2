package app.quiz3.databinding

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The views of the arrange quiz's layout (activity_read_text1) that ArrangeQuizFragment keeps. */
class ActivityReadText1Binding(
    private val rootView: ConstraintLayout,
    val btnPrevious: ImageButton, val btnReplay: ImageButton, val btnForward: ImageButton,
    val questionText: TextView, val numberText: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
