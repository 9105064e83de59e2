package app.quiz3.databinding

import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The buttons of the V1 word-card layout (fragment_quiz_v_3) that QuizFragment5 keeps. */
class FragmentQuizV3Binding(
    private val rootView: ConstraintLayout,
    val firstButton: Button, val secondButton: Button, val thirdButton: Button, val tag: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
