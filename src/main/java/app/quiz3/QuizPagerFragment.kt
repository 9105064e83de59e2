/*
 * Builds the pager quiz screen by inflating its layout and binding the number and question text
 * views that the parent class uses. It attaches a TimerFragment to the timer container only when
 * none is there yet, so recreating the view reuses the existing timer instead of adding a second
 * one. Two hint buttons read the first question's hints and show any non-empty one in the hint
 * label with a fade-in. The true and false buttons pass the tapped view to onAnswerClicked.
 */
package app.quiz3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.commit
import jp.co.valnerio.lanbelix.R

class QuizPagerFragment : QuizTextFragment() {
    companion object {
        private const val DEFAULT_VALUE = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout
        val view = inflater.inflate(R.layout.fragment_quiz_pager, container, false)
        val quizLayout = view.findViewById<ConstraintLayout>(R.id.quizLayout)
        numberText = view.findViewById(R.id.textView)
        questionText = view.findViewById(R.id.text)
        // 创建TimerFragment实例
        val existingTimer = childFragmentManager.findFragmentById(R.id.timer_fragment_container) as? TimerFragment
        val timerFragment = existingTimer ?: TimerFragment()
        // 使用FragmentManager来添加TimerFragment到视图中
        if (existingTimer == null) {
            childFragmentManager.commit {
                add(R.id.timer_fragment_container, timerFragment)
            }
        }
        // Holds the same instance in both paths: the timer found in the container, or the new one
        // just committed.
        timer = timerFragment
        val hintOneButton = view.findViewById<ImageButton>(R.id.hintOneButton)!!
        val hintTwoButton = view.findViewById<ImageButton>(R.id.hintTwoButton)!!
        hintLabel = view.findViewById(R.id.hintLabel)
        hintOneButton.setOnClickListener {
            val hint = getHintOne()
            // The literal text "null" is skipped as well as null and empty, so a hint stored as
            // that word shows nothing.
            if (!hint.isNullOrEmpty() && hint != "null") {
                showHintAnimation(hint)
            }

        }
        hintTwoButton.setOnClickListener {
            val hint = getHintTwo()
            if (!hint.isNullOrEmpty() && hint != "null") {
                showHintAnimation(hint)
            }
        }
        // The ○ and × buttons answer with their tags.
        view.findViewById<View>(R.id.answerTrueButton)!!.setOnClickListener { onAnswerClicked(it) }
        view.findViewById<View>(R.id.answerFalseButton)!!.setOnClickListener { onAnswerClicked(it) }
        return view
    }

    private var hintLabel: TextView? = null

    /** The shown question's hints (the quiz data's hintOne and hintTwo). */
    fun getHintOne(): String? = quizSet?.arrQuiz?.get(0)?.hintOne

    /**
     * Like getHintOne, this reads only index 0 and yields null when quizSet or arrQuiz is null.
     */
    fun getHintTwo(): String? = quizSet?.arrQuiz?.get(0)?.hintTwo

    /** Shows [hint] in the hint label, fading in; it stays until the other hint replaces it. */
    fun showHintAnimation(hint: String) {
        // When the view has not been created, hintLabel is still null and the call returns with
        // nothing shown.
        val label = hintLabel ?: return
        label.text = hint
        label.visibility = View.VISIBLE
        label.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.anim_hint_appear))
    }


}
