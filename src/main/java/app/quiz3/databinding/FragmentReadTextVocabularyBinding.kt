package app.quiz3.databinding

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The views of the choice quiz's layout (fragment_read_text_vocabulary) that ChoiceQuizFragment keeps. */
class FragmentReadTextVocabularyBinding(
    private val rootView: ConstraintLayout,
    val btnPrevious: ImageButton, val btnReplay: ImageButton,
    val questionText: TextView, val numberText: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
