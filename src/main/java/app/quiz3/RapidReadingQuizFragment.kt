/*
 * Shows a rapid-reading passage in a bundled WebView page, then its questions as
 * QuizQuestionFragment pages. updateGuidanceVisibility sets up the WebView once and resets the
 * screen to the passage. sendLongSentence passes the first quiz's text and speed to the page only
 * when isPageFinished and isWebViewReady are both true. showFinished enables the button to the
 * questions. Taps on the question pages and page changes both end in onAnswerClicked, with the
 * choice carried in the view's tag.
 */
package app.quiz3

import touch.DispatchingTouchListener
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.course.JsResultCallback
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.QuizSelectionAndAnserEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizSetEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizViewEntity
import org.json.JSONObject
import timber.log.Timber
import ui.webclient.DispatchingWebViewClient

class RapidReadingQuizFragment : QuizFragment4(), QuizAnswerListener {
    companion object {
        const val INITIAL_VALUE = 0
    }

    lateinit var questionMainView: ConstraintLayout
    lateinit var longSentenceMainView: ConstraintLayout
    lateinit var longSentenceWebViewWrap: FrameLayout
    lateinit var longSentenceWebView: WebView
    lateinit var finishedLabel: TextView
    val defaultSpeed = 18
    lateinit var goToQuestionBtn: Button
    /**
     * Starts as unload. In the shown code only showFinished changes it, to finished.
     */
    var readingState: ContentVisibility = ContentVisibility.unload
    var isWebViewReady = false
    /**
     * Only setTimerPaused(false) sets this. It is one of the two gates in sendLongSentence.
     */
    private var isPageFinished = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_rapidreading_quiz, container, false)

        longSentenceMainView = view.findViewById(R.id.longSentenceMainView)!!
        longSentenceWebViewWrap = view.findViewById(R.id.longSentenceWebViewWrap)!!
        longSentenceWebView = view.findViewById(R.id.longSentenceWebView)!!
        finishedLabel = view.findViewById(R.id.finishedLabel)!!
        goToQuestionBtn = view.findViewById(R.id.goToQuestionButton)!!

        questionMainView = view.findViewById(R.id.questionMainView)!!
        questionScroll = view.findViewById(R.id.QuizQuestionArea)!!
        tabLayout = view.findViewById(R.id.tabLayout)
        btnFinish =
            view.findViewById<Button>(R.id.btnFinish)!!.also { button ->
                button.setOnClickListener(QuizClickListener3(this, 0))
            }

        // 回答ボタンは画面に配置せずに生成する
        btnAnswerA = ImageButton(context)
        // These buttons never join the layout. They are created only so the inherited
        // answer-button fields are set.
        btnAnswerB = ImageButton(context)
        btnAnswerC = ImageButton(context)
        btnExtra = ImageButton(context)

        // 質問を見るボタンクリック処理
        goToQuestionBtn.setOnClickListener(QuizClickListener3(this, 1))

        return view
    }

    override fun setQuiz(
        entity: QuizSetEntity,
        viewType: QuizViewEntity?,
        isCheck: Boolean
    ) {
        // The selections loop below needs at least as many entries as arrQuiz, each a
        // QuizSelectionAndAnserEntity; otherwise the index or the cast throws.
        super.setQuiz(entity, viewType, isCheck)

        // 各設問の正解を設定
        entity.arrQuiz.forEachIndexed { index, quiz ->
            (selections[index] as QuizSelectionAndAnserEntity).correctAnswer = quiz.correct
        }

        // Builds one page per quiz, in arrQuiz order. Each page gets this fragment as its
        // listener, so its choices come back through answerA to answerD.
        viewList = ArrayList(entity.arrQuiz.map { quiz ->
            QuizQuestionFragment(
                quiz,
                false,
                null,
                this
            )
        })
    }

    override fun updateGuidanceVisibility() {
        super.updateGuidanceVisibility()

        // A non-null url means loadUrl has already run. Setup therefore happens once per WebView,
        // and later calls only reset the views below.
        if (longSentenceWebView.url != null) {
            Timber.tag("Test")
            Timber.d("QuizR2: longSentenceWebView already loaded")
        } else {
            // WEBVIEW初期化
            val webViewAssetUrl = "file:///android_asset/html/rapidreading/rapidreading.html"
            longSentenceWebView.loadUrl(webViewAssetUrl)
            // With a transparent WebView, the wrap's background shows through, including the
            // finished drawable set in sendLongSentence.
            longSentenceWebView.setBackgroundColor(Color.TRANSPARENT)
            longSentenceWebView.settings.apply {
                javaScriptEnabled = true
            }
            longSentenceWebView.setOnTouchListener(DispatchingTouchListener(this, 3))
            longSentenceWebView.webViewClient = DispatchingWebViewClient(this, DispatchingWebViewClient.KIND_RAPIDREADINGQUIZFRAGMENT)
            longSentenceWebView.webChromeClient = FinishedReadingChromeClient(this)
            longSentenceWebView.setOnScrollChangeListener(ScrollListener(this))
        }

        // Every call returns the screen to the passage with the finished label hidden.
        longSentenceMainView.visibility = View.VISIBLE
        questionMainView.visibility = View.INVISIBLE
        finishedLabel.visibility = View.INVISIBLE

        goToQuestionBtn.apply {
            // Stays disabled until showFinished runs.
            isEnabled = false
            setBackgroundResource(R.drawable.read_to_question)
        }
    }

    override fun setTimerPaused(paused: Boolean) {
        // Pausing is ignored. Resuming marks the page finished and tries to send the passage.
        if(paused) return
        isPageFinished = true
        sendLongSentence()
    }

    fun showFinished() {
        goToQuestionBtn.apply {
            isEnabled = true
            // This is the fragment's readingState, reached from inside the button's apply block.
            readingState = ContentVisibility.finished
            setBackgroundResource(R.drawable.read_to_question_ok)
        }
    }

    /** The finish button goes back from the questions to the passage (QuizClickListener3 type 0). */
    fun showLongSentence() {
        // Switches views only. The button state and the finished label are left as they are.
        longSentenceMainView.visibility = View.VISIBLE
        questionMainView.visibility = View.INVISIBLE
    }

    fun sendLongSentence() {
        // Returns quietly until both flags are true, so the call that arrives after both are set
        // does the send.
        if (!isPageFinished || !isWebViewReady) return

        val quizSet = this.quizSet ?: return
        // Only the first quiz's phrase and wpm reach the page.
        val quiz = quizSet.arrQuiz?.get(0) ?: return
        val speed = quiz.wpm
        val jsonObject = JSONObject().apply {
            // Line breaks are removed without adding a space, so "Hello\r\nworld" becomes
            // "Helloworld".
            val phrase: String =
                quiz.phrase
                    .replace("\n", "")
                    .replace("\r", "")

            put("string", phrase)
            put("wpm", speed)
        }

        // A missing quiz set or quiz gives a wordCount of 0.
        val wordCount = this.quizSet?.arrQuiz?.get(0)?.wordCount ?: 0
        // With wpm 0 or wordCount 0, the finished state appears at once. The script below is still
        // sent.
        if (speed == 0 || wordCount == 0) {
            // wpmが計算できない場合は一瞬で終了にする
            finishedLabel.visibility = View.VISIBLE
            showFinished()
            longSentenceWebViewWrap.setBackgroundResource(R.drawable.long_sentence_wrap_finished)
        }
        val jsonString = jsonObject.toString()
        // The JSON text is passed as a quoted string literal, so the page receives a string, not an
        // object.
        val script = "setLongSentence(${JSONObject.quote(jsonString)});"
        longSentenceWebView.evaluateJavascript(script, JsResultCallback(this, 2))
    }

    override fun onPageSelected(position: Int) {
        Timber.tag("TEST")
        Timber.d("$currentIndex  $position")
        // A throwaway View carries the page position as an Int tag, unlike answerWithTag, which
        // sets String tags.
        val btn = View(context)
        btn.tag = position
        onAnswerClicked(btn)
    }

    /**
     * A choice tapped on a question page is answered like the screen's own answer buttons, whose
     * tags "0" to "3" stand for A to D.
     */
    override fun answerA(view: View) = answerWithTag(view, "0")
    override fun answerB(view: View) = answerWithTag(view, "1")
    override fun answerC(view: View) = answerWithTag(view, "2")
    override fun answerD(view: View) = answerWithTag(view, "3")

    /**
     * Overwrites the tapped view's own tag before handing the view on.
     */
    private fun answerWithTag(view: View, tag: String) {
        view.tag = tag
        onAnswerClicked(view)
    }
}
