/*
 * Shows the quiz result screen. It inflates the result layout, checks that every required child
 * view exists and wraps them in a ButtonsBinding that lives from onCreateView to onDestroyView.
 * setResults flattens the quiz sets into quizzes, which sit beside the per-question results.
 * updateGuidanceVisibility turns these into a random encouragement, a percentage, correct and
 * wrong counts, and a WebView page with a JavaScript bridge. A list tap opens a question's review
 * when startQuizTimer found the quiz already answered, and otherwise asks for the explanation
 * purchase; the buttons and onNavigateClick hand navigation back to the quiz activity.
 */
package app.quiz3

import android.os.Bundle
import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.binding.ButtonsBinding
import jp.co.valnerio.lanbelix.R
import kotlin.random.Random
import ui.webclient.DispatchingWebViewClient
import jp.co.valnerio.lanbelix.domain.entity.QuizEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizSelectionAndAnserEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizSetEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizViewEntity

class QuizResultFragment2 : QuizFragment(), AdapterView.OnItemClickListener {

    /**
     * Non-null only between onCreateView and onDestroyView; read it through binding.
     */
    var _binding: ButtonsBinding? = null
    /**
     * All quizzes of every set, in set order; indices must line up with results, because
     * onItemClick reads both lists at the same position.
     */
    val quizzes = ArrayList<QuizEntity>()
    var results = emptyList<QuizSelectionAndAnserEntity>()
    var quizType = QuizEntity.QuizType.UNKNOWN
    @JvmField
    var tag = ""
    var reviewMode = false
    /** The course's name, set by the course quiz (CourseQuizActivity) before the result shows. */
    var courseName: String = ""

    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.result_mcq_question_sign_language_16_2, container, false)

        // ID of the view currently looked up; reported when it is missing
        var missingId = R.id.first_button
        // Each lookup records its ID first, so an early return@run leaves missingId naming the
        // absent view. Every listed view must exist, including those not handed to the binding.
        run {
            val firstButton: Button = ViewBindings.findChildViewById<android.view.View>(view, missingId) as Button? ?: return@run
            missingId = R.id.second_button
            val secondButton: Button = ViewBindings.findChildViewById<android.view.View>(view, missingId) as Button? ?: return@run
            missingId = R.id.third_button
            val thirdButton: Button = ViewBindings.findChildViewById<android.view.View>(view, missingId) as Button? ?: return@run
            missingId = R.id.sign_language_header
            val constraintLayout: ConstraintLayout = ViewBindings.findChildViewById<android.view.View>(view, missingId) as ConstraintLayout? ?: return@run
            missingId = R.id.guideline
            val guideline: Guideline = ViewBindings.findChildViewById<android.view.View>(view, missingId) as Guideline? ?: return@run
            missingId = R.id.correct_count_text
            val correctCountText: TextView = ViewBindings.findChildViewById<android.view.View>(view, missingId) as TextView? ?: return@run
            missingId = R.id.percent_text
            val percentText: TextView = ViewBindings.findChildViewById<android.view.View>(view, missingId) as TextView? ?: return@run
            missingId = R.id.message_text
            val messageText: TextView = ViewBindings.findChildViewById<android.view.View>(view, missingId) as TextView? ?: return@run
            missingId = R.id.wrong_count_text
            val wrongCountText: TextView = ViewBindings.findChildViewById<android.view.View>(view, missingId) as TextView? ?: return@run
            missingId = R.id.number_text1
            val numberText1: TextView = ViewBindings.findChildViewById<android.view.View>(view, missingId) as TextView? ?: return@run
            missingId = R.id.number_text2
            val numberText2: TextView = ViewBindings.findChildViewById<android.view.View>(view, missingId) as TextView? ?: return@run
            missingId = R.id.number_text3
            val numberText3: TextView = ViewBindings.findChildViewById<android.view.View>(view, missingId) as TextView? ?: return@run
            missingId = R.id.tally_text
            val tallyText: TextView = ViewBindings.findChildViewById<android.view.View>(view, missingId) as TextView? ?: return@run
            missingId = R.id.result_label
            val resultLabel: View = ViewBindings.findChildViewById<android.view.View>(view, missingId) ?: return@run
            missingId = R.id.webView
            val webView: WebView = ViewBindings.findChildViewById<android.view.View>(view, missingId) as WebView? ?: return@run

            // The layout's root must itself be a ConstraintLayout, or this cast throws.
            val root = view as ConstraintLayout
            _binding = ButtonsBinding(
                root,
                firstButton, secondButton, thirdButton, correctCountText, percentText, messageText, wrongCountText, webView, 0
            )
            return root
        }
        // Reached only when a lookup failed; the missing ID's resource name goes into the
        // exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // In review mode the tapped row opens that question with its saved result; otherwise only
        // the purchase dialog is shown.
        if (reviewMode)
            quizActivity?.onAnswerSelected(quizzes[position], results[position], true)
        else
            quizActivity?.showExplanationPurchaseDialog()
    }

    override fun setResults(quizSets: List<QuizSetEntity>, results: ArrayList<QuizSelectionAndAnserEntity>, quizView: QuizViewEntity?) {
        // Appends rather than replaces, so quizzes grows with each call.
        quizSets.forEach { quizzes.addAll(it.arrQuiz) }
        this.results = results

        // Needs at least one quiz, or this index throws; the first quiz's type stands for the
        // whole result.
        quizType = quizzes[0].quizType

        super.setResults(quizSets, results, quizView)
    }

    override fun startQuizTimer() {
        super.startQuizTimer()
        // Without an attached activity, review mode stays off.
        reviewMode = quizActivity?.hasAnswered() ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().supportFragmentManager.setFragmentResultListener(
            "PUSH_NOTIFICATION_END_DIALOG_FRAGMENT_RESULT_KEY",
            viewLifecycleOwner,
            DispatchListener(this, 29)
        )
        with(binding!!) {
            // Index order runs against button order: the third button gets 0 and the first gets 2.
            thirdButton.setOnClickListener(QuizClickListener5(this@QuizResultFragment2, 0))
            secondButton.setOnClickListener(QuizClickListener5(this@QuizResultFragment2, 1))
            firstButton.setOnClickListener(QuizClickListener5(this@QuizResultFragment2, 2))
        }
    }

    override fun updateGuidanceVisibility() {
        super.updateGuidanceVisibility()

        val words =
            "Good work!,Good effort!,Keep it going!,Nothing can stop you!,Keep on trying!,Keep it up!".split(
                ","
            )

        with(binding!!) {
            // Picks one of the six comma-separated phrases at random on each call.
            descriptionText.text = words.random(Random)
            val correctAnswers = results.filter { it.isCorrect }
            // Truncates toward zero: 2 correct of 3 gives 66.67, shown as 66. With no results the
            // division is NaN, which toInt turns into 0.
            val percent = (correctAnswers.size * 100.0 / results.size).toInt()
            subtitleText.text = "$percent"
            // The count is followed by the counter character in doubled small tags; for example, 7
            // correct of 10 shows 7 here and 3 in the footer.
            titleText.text = androidx.core.text.HtmlCompat.fromHtml(correctAnswers.size.toString() + "<small><small>問</small></small>", 63)
            footerText.text = androidx.core.text.HtmlCompat.fromHtml((results.size - correctAnswers.size).toString() + "<small><small>問</small></small>", 63)
            webView.loadUrl("file:///android_asset/html/course_template/quiz-result.html")
            webView.settings.javaScriptEnabled = true
            // Exposes JsBridge to page scripts under the name android.
            webView.addJavascriptInterface(JsBridge(this@QuizResultFragment2), "android")
            webView.webViewClient = DispatchingWebViewClient(this@QuizResultFragment2, DispatchingWebViewClient.KIND_QUIZRESULTFRAGMENT2)
        }
    }

    fun onNavigateClick(sender: View) {
        // Compares the clicked view's tag, not this fragment's tag field. "0" retries and "1"
        // loads the next questions, each with a default QuizViewEntity when quizView is null; any
        // other tag is ignored.
        when (sender.tag) {
            "0" ->
                // retry
                quizActivity?.retryQuiz(quizView ?: QuizViewEntity())
            "1" ->
                // next
                quizActivity?.loadNextQuestions(quizView ?: QuizViewEntity())
            else -> Unit
        }
    }
}
