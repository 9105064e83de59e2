package app.quiz3.databinding

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The views of the two-button quiz layout (layout 2131558594) that QuizScreenFragment keeps. */
class QuizScreenBinding(
    private val rootView: ConstraintLayout,
    val answersLabel: TextView, val firstButton: ImageButton, val secondButton: ImageButton,
    val questionLabel: TextView, val numberLabel: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
