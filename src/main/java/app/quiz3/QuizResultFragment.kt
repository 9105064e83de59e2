/*
 * Shows the end-of-quiz result screen. The host passes quiz sets and answers to setResults, which
 * flattens the quizzes into one list whose indexes line up with the answers. onCreateView inflates
 * the layout, checks each required child view and builds a ButtonsBinding; onViewCreated wires its
 * buttons and a fragment-result listener, and onDestroyView drops it. updateGuidanceVisibility
 * fills the score texts and loads a local HTML result page with a JavaScript bridge. Tapping a
 * list row opens that answer only when startQuizTimer found the activity already has answers;
 * otherwise a purchase dialog is shown.
 */
package app.quiz3

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.text.HtmlCompat
import app.binding.ButtonsBinding
import analytics.events.FirebaseEventLogger
import app.analytics.FirebaseAnalyticsHolder
import analytics.events.TrainingResultViewEvent
import ui.webclient.DispatchingWebViewClient
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.QuizEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizSelectionAndAnserEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizSetEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizViewEntity

class QuizResultFragment : QuizFragment(), AdapterView.OnItemClickListener {
    /**
     * Filled by setResults in set order; entry i pairs with results[i] in onItemClick. Entries are
     * appended on each setResults call.
     */
    val quizEntities: ArrayList<QuizEntity> = ArrayList()
    var results: List<QuizSelectionAndAnserEntity> = emptyList()

    /**
     * Set in startQuizTimer from the activity's hasAnswered, false when there is no activity;
     * onItemClick checks it.
     */
    var reviewable = false
    /**
     * Non-null only between onCreateView and onDestroyView; the !! uses below rely on that window.
     */
    var binding: ButtonsBinding? = null
    /**
     * Taken from the first flattened quiz in setResults.
     */
    var quizType = QuizEntity.QuizType.UNKNOWN

    override fun updateGuidanceVisibility() {
        super.updateGuidanceVisibility()

        // Picks one of six encouragement lines at random on each call.
        binding!!.descriptionText.text = listOf(
            "Good work!", "Good effort!", "Keep it going!",
            "Nothing can stop you!", "Keep on trying!", "Keep it up!"
        ).random()

        val correctAnswers = results.filter { it.isCorrect }
        // Percentage rounded down by toInt: 7 correct of 9 gives 700.0 / 9 = 77.78, shown as 77.
        val accuracy = (correctAnswers.size * 100.0 / results.size).toInt()
        // Correct count followed by a twice-shrunk 問 suffix, parsed from HTML into styled text.
        val textNumberHTML = HtmlCompat.fromHtml(correctAnswers.size.toString() + "<small><small>問</small></small>", 63)

        binding!!.subtitleText.text = accuracy.toString()
        binding!!.titleText.text = textNumberHTML

        // Incorrect count: 9 results with 7 correct shows 2.
        val numberOfIncorrectAnswers = results.size - correctAnswers.size
        binding!!.footerText.text = HtmlCompat.fromHtml("$numberOfIncorrectAnswers<small><small>問</small></small>", 63)

        binding!!.webView.loadUrl("file:///android_asset/html/base2/quiz-result.html")
        binding!!.webView.settings.javaScriptEnabled = true
        binding!!.webView.settings.domStorageEnabled = true
        // Page scripts reach QuizJsBridge under the name android.
        binding!!.webView.addJavascriptInterface(QuizJsBridge(this), "android")
        // Page navigation goes through a client told which fragment kind it serves.
        binding!!.webView.webViewClient = DispatchingWebViewClient(this, DispatchingWebViewClient.KIND_QUIZRESULTFRAGMENT)

    }

    /**
     * Appends every quiz of every set in order, stores the answers and takes the quiz type from
     * the first quiz before handing everything to the base class.
     */
    override fun setResults(entities: List<QuizSetEntity>, results: ArrayList<QuizSelectionAndAnserEntity>, entity: QuizViewEntity?) {
        for (quizSet in entities) {
            quizEntities.addAll(quizSet.arrQuiz)
        }

        this.results = results
        // Requires at least one quiz across the given sets.
        this.quizType = quizEntities[0].quizType
        super.setResults(entities, results, entity)
    }

    override fun startQuizTimer() {
        super.startQuizTimer()
        // Read after the base timer has started; a missing activity counts as not answered.
        reviewable = quizActivity?.hasAnswered() ?: false
    }

    /**
     * Buttons are told apart by string tag: "0" retries and "1" loads the next questions, each
     * with the current quiz view or a fresh QuizViewEntity when there is none; any other tag does
     * nothing.
     */
    fun onFeedbackClick(sender: View) {
        if (sender.tag == "0") {
            quizActivity?.retryQuiz(quizView ?: QuizViewEntity())
        } else if (sender.tag == "1") {
            quizActivity?.loadNextQuestions(quizView ?: QuizViewEntity())
        }
    }

    /**
     * Looks up each required child in turn, storing its ID in i before the lookup, so the first
     * missing view is the one named in the thrown exception.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_quiz_result, container, false)

        var i = R.id.buttonBack
        val buttonBack = ViewBindings.findChildViewById<android.view.View>(view, R.id.buttonBack) as Button?
        if (buttonBack != null) {
            i = R.id.next
            val buttonNext = ViewBindings.findChildViewById<android.view.View>(view, R.id.next) as Button?
            if (buttonNext != null) {
                i = R.id.review
                val buttonReview = ViewBindings.findChildViewById<android.view.View>(view, R.id.review) as Button?
                if (buttonReview != null) {
                    i = R.id.buttonsLinearLayout
                    // This view and the next are checked for presence only; ButtonsBinding does
                    // not take them.
                    val layout1 = ViewBindings.findChildViewById<android.view.View>(view, R.id.buttonsLinearLayout) as ConstraintLayout?
                    if (layout1 != null) {
                        i = R.id.constraintLayout2
                        val constraintLayout = ViewBindings.findChildViewById<android.view.View>(view, R.id.constraintLayout2) as Guideline?
                        if (constraintLayout != null) {
                            i = R.id.correct
                            val correct = ViewBindings.findChildViewById<android.view.View>(view, R.id.correct) as TextView?
                            if (correct != null) {
                                i = R.id.correctRate
                                val correctRate = ViewBindings.findChildViewById<android.view.View>(view, R.id.correctRate) as TextView?
                                if (correctRate != null) {
                                    i = R.id.feedback
                                    val feedback = ViewBindings.findChildViewById<android.view.View>(view, R.id.feedback) as TextView?
                                    if (feedback != null) {
                                        i = R.id.incorrect
                                        val incorrect = ViewBindings.findChildViewById<android.view.View>(view, R.id.incorrect) as TextView?
                                        if (incorrect != null) {
                                            // From here through turnOverLine, views are checked
                                            // for presence only and are not passed to
                                            // ButtonsBinding.
                                            i = R.id.textViewCorrect
                                            val textViewCorrect = ViewBindings.findChildViewById<android.view.View>(view, R.id.textViewCorrect) as TextView?
                                            if (textViewCorrect != null) {
                                                i = R.id.textViewIncorrect
                                                val textViewIncorrect = ViewBindings.findChildViewById<android.view.View>(view, R.id.textViewIncorrect) as TextView?
                                                if (textViewIncorrect != null) {
                                                    i = R.id.textViewUnit
                                                    val textViewUnit = ViewBindings.findChildViewById<android.view.View>(view, R.id.textViewUnit) as TextView?
                                                    if (textViewUnit != null) {
                                                        i = 2131363462
                                                        if (ViewBindings.findChildViewById<android.view.View>(view, 2131363462) as TextView? != null) {
                                                            i = R.id.turnOverLine
                                                            val turnOverLine = ViewBindings.findChildViewById<android.view.View>(view, R.id.turnOverLine)
                                                            if (turnOverLine != null) {
                                                                i = R.id.wvResult
                                                                val wvResult = ViewBindings.findChildViewById<android.view.View>(view, R.id.wvResult) as WebView?
                                                                if (wvResult != null) {
                                                                    // Built only when every lookup succeeded; the
                                                                    // inflated root must be a ConstraintLayout for this
                                                                    // cast.
                                                                    binding = ButtonsBinding(view as ConstraintLayout, buttonBack, buttonNext, buttonReview, correct, correctRate, feedback, incorrect, wvResult, 1)

                                                                    // Logs the result-view event each time the view is
                                                                    // created, after initialising the logger.
                                                                    FirebaseEventLogger.initialize()
                                                                    FirebaseEventLogger.logEvent(FirebaseAnalyticsHolder.analytics, TrainingResultViewEvent.EVENT)

                                                                    return binding!!.root
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; i then holds that view's ID, so the message
        // names its resource.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(i))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the fragment keeps no views once they are destroyed.
        binding = null
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Without answers in the activity, a tap offers the explanation purchase instead of
        // opening the entry.
        if (!reviewable) {
            quizActivity?.showExplanationPurchaseDialog()
            return
        }

        // position indexes both lists, so they must keep the same length and order.
        quizActivity?.onAnswerSelected(quizEntities[position], results[position], false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view lifecycle, so the listener is removed when the view is destroyed;
        // results under this key go to DispatchListener kind 0.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "PUSH_NOTIFICATION_END_DIALOG_FRAGMENT_RESULT_KEY", viewLifecycleOwner, DispatchListener(this, 0)
        )

        binding!!.thirdButton.setOnClickListener(ClickHandler(this, 0))
        binding!!.secondButton.setOnClickListener(ClickHandler(this, 1))
        binding!!.firstButton.setOnClickListener(ClickHandler(this, 2))
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
