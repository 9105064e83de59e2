/*
 * Shows a four-button multiple-choice quiz on top of QuizFragmentBase. onCreateView finds each
 * required view by ID, throwing for any missing one, and packs the used ones into a PlayerBinding
 * that lives until onDestroyView. onViewCreated then adds a TimerFragment, hands the number,
 * question and choices views to the base class fields, and routes every answer button to
 * onChoiceSelected. updateGuidanceVisibility lets the base fill those shared views first, then
 * writes the title and button labels through the binding, so it must only run while the view
 * exists.
 */
package app.quiz3

import jp.co.valnerio.lanbelix.R
import android.os.Bundle
import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.binding.PlayerBinding

class QuizChoiceFragment : QuizFragmentBase() {
    //region BINDING
    /**
     * This property is only valid between onCreateView and onDestroyView.
     */
    private var binding: PlayerBinding? = null

    //endregion
    override fun updateGuidanceVisibility() {
        // The base call fills the quiz number, question and choices through the fields assigned in
        // onViewCreated.
        super.updateGuidanceVisibility()

        // Only the first quiz of the set is shown; with no set or no quiz list the method stops
        // after the base update.
        val quiz = quizSet?.arrQuiz?.get(0) ?: return


        // The title is parsed as HTML, so markup in titleQuestion shows as styled text.
        binding!!.questionTitle.text = androidx.core.text.HtmlCompat.fromHtml(quiz.titleQuestion, 63)

        // An empty custom letter falls back to its position number; for example, an empty
        // customLetterA gives the label "1", while "X" would be kept as it is.
        val letterA = quiz.customLetterA.ifEmpty { "1" }
        val letterB = quiz.customLetterB.ifEmpty { "2" }
        val letterC = quiz.customLetterC.ifEmpty { "3" }
        val letterD = quiz.customLetterD.ifEmpty { "4" }

        binding!!.answerButtonA.text = letterA
        binding!!.answerButtonB.text = letterB
        binding!!.answerButtonC.text = letterC
        binding!!.answerButtonD.text = letterD
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.quiz_fragment_choice, container, false)

        // Every view below is required by the layout
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // A null lookup result reaches missingView, which throws with the resource name, so a
        // layout change fails at inflation instead of later; the as casts also throw if a view has
        // an unexpected type.
        val choices = ViewBindings.findChildViewById<android.view.View>(view, R.id.choices) as TextView? ?: missingView(R.id.choices)
        val answerButtonA = ViewBindings.findChildViewById<android.view.View>(view, R.id.answer_button_a) as Button? ?: missingView(R.id.answer_button_a)
        val answerButtonB = ViewBindings.findChildViewById<android.view.View>(view, R.id.answer_button_b) as Button? ?: missingView(R.id.answer_button_b)
        val answerButtonC = ViewBindings.findChildViewById<android.view.View>(view, R.id.answer_button_c) as Button? ?: missingView(R.id.answer_button_c)
        val answerButtonD = ViewBindings.findChildViewById<android.view.View>(view, R.id.answer_button_d) as Button? ?: missingView(R.id.answer_button_d)
        // Guidelines, the timer container and the line views are only checked for presence; their
        // results are not kept.
        ViewBindings.findChildViewById<android.view.View>(view, R.id.guideline_1) as Guideline? ?: missingView(R.id.guideline_1)
        ViewBindings.findChildViewById<android.view.View>(view, R.id.guideline_2) as Guideline? ?: missingView(R.id.guideline_2)
        ViewBindings.findChildViewById<android.view.View>(view, R.id.guideline_3) as Guideline? ?: missingView(R.id.guideline_3)
        val question = ViewBindings.findChildViewById<android.view.View>(view, R.id.question) as TextView? ?: missingView(R.id.question)
        val questionTitle = ViewBindings.findChildViewById<android.view.View>(view, R.id.question_title) as TextView? ?: missingView(R.id.question_title)
        val quizNumber = ViewBindings.findChildViewById<android.view.View>(view, R.id.quiz_number) as TextView? ?: missingView(R.id.quiz_number)
        ViewBindings.findChildViewById<android.view.View>(view, R.id.timer_container_view) as FrameLayout? ?: missingView(R.id.timer_container_view)
        ViewBindings.findChildViewById<android.view.View>(view, R.id.view_line_1) ?: missingView(R.id.view_line_1)
        ViewBindings.findChildViewById<android.view.View>(view, R.id.view_line_2) ?: missingView(R.id.view_line_2)
        ViewBindings.findChildViewById<android.view.View>(view, R.id.view_line_3) ?: missingView(R.id.view_line_3)
        ViewBindings.findChildViewById<android.view.View>(view, R.id.view_line_4) ?: missingView(R.id.view_line_4)

        // The inflated root is cast to ConstraintLayout, so the layout's top element must be one.
        binding = PlayerBinding(
            view as ConstraintLayout,
            choices,
            answerButtonA,
            answerButtonB,
            answerButtonC,
            answerButtonD,
            question,
            questionTitle,
            quizNumber
        )

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // After this, any binding!! access throws until the next onCreateView builds a new
        // binding.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The timer container lies in this fragment's own layout, which exists by this point; the
        // commit still takes effect asynchronously.
        val timer = TimerFragment().also { fragment -> childFragmentManager.beginTransaction().replace(R.id.timer_container_view, fragment).commit() }
        this.timer = timer

        binding!!.apply {
            // These are the base-class fields that QuizFragmentBase.updateGuidanceVisibility
            // writes to; until they are set, it updates none of them.
            quizNumberView = quizNumber
            questionView = question
            choicesView = choices

            // onChoiceSelected takes the button's tag as the answer, so each button's tag in the
            // layout must carry its answer value.
            answerButtonA.setOnClickListener { onChoiceSelected(it) }
            answerButtonB.setOnClickListener { onChoiceSelected(it) }
            answerButtonC.setOnClickListener { onChoiceSelected(it) }
            answerButtonD.setOnClickListener { onChoiceSelected(it) }
        }
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
