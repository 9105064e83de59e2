/*
 * Shows one quiz question with three answer buttons. onCreateView inflates the layout, checks that
 * the required child views exist, builds a QuizBinding, places a TimerFragment and wires
 * QuizClickListener with indexes 0 to 2. updateGuidanceVisibility then fills in the title and
 * button labels from the first quiz through that binding. The binding exists only between
 * onCreateView and onDestroyView.
 */
package app.quiz3

import jp.co.valnerio.lanbelix.R
import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.text.HtmlCompat
import databinding.QuizBinding

/**
 * クイズフラグメント2
 *
 */
class QuizFragment2 : QuizFragmentBase() {
    /** The label view onCreateView finds (id 2131362387). */
    var labelText: TextView? = null

    override fun updateGuidanceVisibility() {
        super.updateGuidanceVisibility()

        // Only the quiz at DEFAULT_INDEX is shown; when quizSet or arrQuiz is null, the title and
        // labels keep their previous text.
        quizSet?.arrQuiz?.get(DEFAULT_INDEX)?.also { quiz ->
            val titleQuestion = quiz.titleQuestion

            // The title is parsed as HTML in compact mode, so markup in titleQuestion is rendered
            // as styling rather than shown as text.
            binding.titleText.text = HtmlCompat.fromHtml(titleQuestion, HtmlCompat.FROM_HTML_MODE_COMPACT)

            // Empty custom letters fall back to the digits 1, 2 and 3. For example, customLetterA
            // "" shows "1", while "Yes" is shown as it is.
            val letterA = quiz.customLetterA.ifEmpty { 1.toString() }
            val letterB = quiz.customLetterB.ifEmpty { 2.toString() }
            val letterC = quiz.customLetterC.ifEmpty { 3.toString() }

            binding.btnAnswerA.text = letterA
            binding.btnAnswerB.text = letterB
            binding.btnAnswerC.text = letterC
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558574, container, false)

        // 必須のビューが見つからなければ例外を投げる
        fun requireChildView(id: Int): View =
            ViewBindings.findChildViewById<android.view.View>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup throws NullPointerException naming the missing resource, and each cast
        // throws if the view has another type, so a mismatched layout fails here.
        val buttonA = requireChildView(2131362077) as Button
        val buttonB = requireChildView(2131362088) as Button
        val buttonC = requireChildView(2131362099) as Button
        requireChildView(2131362387) as TextView
        requireChildView(2131362619) as Guideline
        requireChildView(2131362620) as Guideline
        requireChildView(2131362673) as ImageView
        // The inflated root must itself be a ConstraintLayout, or this cast throws. It is also the
        // view that this method returns.
        val root = view as ConstraintLayout
        val titleText = requireChildView(2131363125) as TextView
        requireChildView(2131363128) as TextView
        requireChildView(R.id.timerPlace) as FrameLayout
        requireChildView(2131363535)
        requireChildView(2131363536)
        requireChildView(2131363537)
        requireChildView(2131363538)
        // _binding is set here and cleared in onDestroyView, and updateGuidanceVisibility reads it
        // through binding.
        _binding = QuizBinding(root, buttonA, buttonB, buttonC, titleText)

        root.findViewById<ConstraintLayout>(2131362741)
        copyrightView = root.findViewById(2131363128)
        imageView = root.findViewById(2131362673)
        labelText = root.findViewById(2131362387)

        // The timer is added into timerPlace through the child fragment manager and kept in
        // timer.
        val timerFragment = TimerFragment()
        // commit only schedules the transaction, so the fragment stored in timer may not be
        // attached yet when onCreateView returns.
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.timerPlace, timerFragment, null)
        transaction.commit()
        timer = timerFragment

        // These use the same ids as buttonA to buttonC above. Each QuizClickListener gets index 0
        // for A, 1 for B and 2 for C.
        val answerButtonA: Button = root.findViewById(2131362077)!!
        val answerButtonB: Button = root.findViewById(2131362088)!!
        val answerButtonC: Button = root.findViewById(2131362099)!!
        answerButtonA.setOnClickListener(QuizClickListener(this, 0))
        answerButtonB.setOnClickListener(QuizClickListener(this, 1))
        answerButtonC.setOnClickListener(QuizClickListener(this, 2))

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private var _binding: QuizBinding? = null
    /**
     * The !! accessor throws NullPointerException when read before onCreateView or after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    companion object {
        /**
         * The position in arrQuiz of the quiz that updateGuidanceVisibility displays.
         */
        private const val DEFAULT_INDEX = 0
    }
}
