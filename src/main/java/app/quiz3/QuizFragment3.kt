/*
 * Runs a multi-question quiz screen in which each question is a page in a ViewPager2, optionally
 * mirrored by a second collapse pager, and one answer-button row is shared by all questions.
 * setQuiz must run first: it copies each question's correct answer into selections and builds the
 * page fragments that updateGuidanceVisibility later hands to the pager adapters.
 * updateGuidanceVisibility then wires the pagers and tabs, resets the per-question answers to -1,
 * and fills the WebView, image and button labels from the first question. Answer clicks fill
 * selectedAnswers, and submitAnswers copies them into selections before playing audio.
 */
package app.quiz3

import android.content.ContentResolver
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import app.common.AppHelpers
import app.model.AudioKind
import app.model.BookKind
import app.permission3.InquiryNavigator
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.io.InputStream
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.QuizEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizSetEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizViewEntity
import timber.log.Timber

open class QuizFragment3 : QuizFragment(), ProgressCallback {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    var btnToggle: ImageButton? = null
    var layoutQuiz: ConstraintLayout? = null
    var imageQuestion: ImageView? = null    // 問題画像
    lateinit var btnAnswerA: Button
    lateinit var btnAnswerB: Button
    lateinit var btnAnswerC: Button
    var btnAnswerD: Button? = null
    private var currentIndex = 0
    /**
     * Holds one entry per question, in arrQuiz order: -1 means unanswered, otherwise the tapped
     * button's tag as an Int (1–4). currentIndex picks which entry a click writes.
     */
    private val selectedAnswers: ArrayList<Int> = arrayListOf()


    private lateinit var pagerAdapter: QuestionPagerAdapter
    /**
     * Set true only for EL2, EL4 and ER3. onAnswerClicked then stores the tag straight into
     * selections[0] and skips the tabs and the finish button.
     */
    private var hasSingleAnswer: Boolean = false
    var pageCount = 0

    private lateinit var viewList: ArrayList<QuizQuestionFragment>

    lateinit var pagerAdapterCollapse: QuestionPagerAdapter

    var quesctionScrollCollapse: ViewPager2? = null
    /**
     * A lazy returns the same instance on each .value, so onDestroy unregisters exactly the
     * callback registered here.
     */
    private val pageListener = lazy(PagerFragmentFactory(this, 0))
    private val pageListenerCollapse = lazy(PagerFragmentFactory(this, 1))

    var tabLayout: TabLayout? = null
    lateinit var btnFinish: Button
    lateinit var quesctionScroll: ViewPager2
    var webView: WebView? = null


    override fun updateGuidanceVisibility() {
        super.updateGuidanceVisibility()

        val quizSet = quizSet ?: return

        // EL2/EL4/ER3 はタブ・完了ボタンを非表示
        if (quizSet.getQuizType() == QuizEntity.QuizType.EL2 ||
            quizSet.getQuizType() == QuizEntity.QuizType.EL4 ||
            quizSet.getQuizType() == QuizEntity.QuizType.ER3 ) {
            hasSingleAnswer = true
            tabLayout?.visibility = View.GONE
            btnFinish.visibility = View.GONE
        }

        quizSet.let {
            // viewList is lateinit and set only in setQuiz, so calling this before setQuiz throws.
            pagerAdapter = QuestionPagerAdapter(viewList, childFragmentManager, lifecycle)

            quesctionScroll.adapter = pagerAdapter
            // Keeps every other page alive but never goes below 1: 5 questions give 4, while 1
            // question would give 0, so 1 is used.
            quesctionScroll.offscreenPageLimit = if (viewList.size - 1 < 1) 1 else viewList.size - 1
            quesctionScroll.registerOnPageChangeCallback(pageListener.value)

            // The mediator's empty configure callback leaves the tabs blank; the loop below fills
            // in the question numbers.
            tabLayout?.let { tabLayout -> TabLayoutMediator(tabLayout, quesctionScroll) { _, _ -> }.attach() }

            // 問題番号を挿入（1,2,3,...）
            it.arrQuiz.forEachIndexed { index, quiz ->
                tabLayout?.getTabAt(index)?.setText(quiz.quizNumber.toString())
            }
            // The collapse pager gets its own fragment instances, built with the flag set to true
            // instead of false.
            if (quesctionScrollCollapse != null) {

                val collapseList = ArrayList(
                    it.arrQuiz.map { quiz ->
                        QuizQuestionFragment(quiz, true)
                    }
                )
                pagerAdapterCollapse = QuestionPagerAdapter(collapseList, childFragmentManager, lifecycle)
                quesctionScrollCollapse?.adapter = pagerAdapterCollapse
                quesctionScrollCollapse?.offscreenPageLimit = if (viewList.size - 1 < 1) 1 else viewList.size - 1
                quesctionScrollCollapse?.registerOnPageChangeCallback(pageListenerCollapse.value)

                quesctionScrollCollapse?.let { pager ->tabLayout?.let { tabLayout -> TabLayoutMediator(tabLayout, pager) { _, _ -> }.attach() } }
            }
        }
        // Rebuilt with one -1 per question, so the indices match arrQuiz: 3 questions give [-1,
        // -1, -1].
        selectedAnswers.clear()

        // ② 各問題のタブ表示と未回答状態を初期化
        quizSet?.arrQuiz?.forEachIndexed { index, quiz ->
            // クイズ番号ラベル
            tabLayout?.getTabAt(index)?.text = quiz.getQuizNumberText()
            // 未回答の場合 -1
            selectedAnswers.add(-1)
        }

        // ④ 完了ボタン初期化
        btnFinish.isEnabled = false

        webView?.apply {
            settings.setAllowFileAccess(true)
            // The WebView always shows the first question's content.
            var qUri = AppHelpers.getSkuFileUri(requireContext(), BookKind.QUIZ, quizSet.alcSkuId)
            var qDomainB = qUri.buildUpon().appendPath("html").build()

            // Appends the html path one segment at a time and captures htmlPath just before the
            // last one, so it is the file's folder. For "q1/page.html", qDomainB ends as
            // .../html/q1/page.html and htmlPath as .../html/q1.
            val splitName = quizSet.arrQuiz[0].html.split("/")
            var htmlPath: Uri? = null
            for (path in splitName) {
                if (path == splitName.last()) {
                    htmlPath = qDomainB
                }
                qDomainB = qDomainB.buildUpon().appendPath(path).build()
            }

            // With an empty title the file URI is loaded as it is; otherwise the title text is put
            // into the page.
            if (quizSet.arrQuiz[0].titleQuestion.isEmpty()) {
                loadUrl(qDomainB.toString())
            } else {
                val text = quizSet.arrQuiz[0].titleQuestion
                val uri = qDomainB
                val ext = MimeTypeMap.getFileExtensionFromUrl(uri.path)
                // A file ending in "html" is read and edited; any other extension is wrapped by
                // buildQuizHtml around the text and the URI.
                when (ext) {
                    "html" -> {
                        val contentResolver: ContentResolver = requireContext().contentResolver
                        val inputStream: InputStream? = contentResolver.openInputStream(uri)
                        if (inputStream != null) {
                            val reader = inputStream.bufferedReader()

                            var body = reader.use {
                                it.readText()

                            }
                            body.indexOf("<body>")
                            // Matches only the literal "<body>", so a body tag with attributes
                            // gets no title paragraph.
                            body = body.replace("<body>",
                                "<body stype='background-color:`transparent`'>" +
                                        "<p style=\"margin-top:5px; margin-left:10px; margin-right:10px; color: #391617;\">" +
                                        text +
                                        "</p>"
                            )
                            // loadDataWithBaseURL gets a null base, so relative links and images
                            // are prefixed with the folder: href="next.html" becomes
                            // href="<htmlPath>/next.html".
                            body = body.replace("href=\"","href=\"" + htmlPath + "/")
                            body = body.replace("img src=\"","img src=\"" + htmlPath + "/")

                            // Whichever of this line and applyTimerBackground runs last decides the
                            // WebView background.
                            setBackgroundColor(Color.WHITE)
                            loadDataWithBaseURL(null, body,"text/html", "utf-8", null)
                        } else {
                            // Leaving by this throw also skips the image and button-label setup
                            // below.
                            throw Exception()
                        }
                    }
                    else -> {
                        val html = buildQuizHtml(text,uri.toString())
                        loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
                    }
                }
            }
        }

        // The question image is hidden when the first question has no image name.
        imageQuestion?.let { imageQuestion ->
            if (quizSet.arrQuiz[0].image.isEmpty()) {
                imageQuestion.visibility = View.GONE
            } else {
                imageQuestion.visibility = View.VISIBLE
                imageQuestion.setImageURI(
                    AppHelpers.getTargetFileUri(
                        requireContext(),
                        AudioKind.QUIZ_IMAGE,
                        quizSet.alcSkuId,
                        quizSet.arrQuiz[0].image
                    )
                )
            }
        }

        // ⑤ ボタンラベル更新 -------------------------------------------------------------
        val q = quizSet.arrQuiz[0]
        // These set only the visible labels, defaulting to "1"–"4"; the value of an answer comes
        // from each button's tag.
        val a = q.customLetterA.ifEmpty { "1" }
        val b = q.customLetterB.ifEmpty { "2" }
        val c = q.customLetterC.ifEmpty { "3" }
        val d = q.customLetterD.ifEmpty { "4" }

        btnAnswerA.text = a
        btnAnswerB.text = b
        btnAnswerC.text = c
        btnAnswerD?.text = d
    }

    override fun applyTimerBackground() {
        super.applyTimerBackground()
        // Whichever runs last of this and the white background set in updateGuidanceVisibility
        // decides the WebView's colour.
        val backgroundColor: Int =
            ContextCompat.getColor(requireContext(), R.color.quiz_guidance_background)
        webView?.apply {
            setBackgroundColor(backgroundColor)
        }
    }

    override fun setQuiz(
        entity: QuizSetEntity,
        lastSuccess: QuizViewEntity?,
        QuizResume: Boolean
    ) {
        super.setQuiz(entity, lastSuccess, QuizResume)

        // 各問題の正答を設定
        entity.arrQuiz.forEachIndexed { index, q ->
            selections[index].correctAnswer = q.correct
        }

        // One page per question, built with the flag false; the collapse pager uses true.
        viewList = ArrayList<QuizQuestionFragment>(entity.arrQuiz.map { QuizQuestionFragment(it, false) })

    }

    /**
     * Page swipes are only logged; currentIndex and the button highlight change only through
     * selectQuestion.
     */
    override fun onPageSelected(position: Int) {
        Timber.tag("TEST")
        Timber.d(position.toString())
    }

    /**
     * 指定した問題へフォーカス
     */
    fun selectQuestion(index: Int) {
        // index must lie within selectedAnswers. Both pagers move to it, and a stored -1 clears
        // every button's highlight.
        currentIndex = index
        quesctionScroll.currentItem = currentIndex
        if (quesctionScrollCollapse != null) {
            quesctionScrollCollapse!!.currentItem = currentIndex
        }
        // 既に選択されている回答肢があれば反映
        updateAnswerSelection(selectedAnswers[index])
        quizActivity?.updateTitle(index)
    }

    fun onAnswerClicked(sender: View) {

        // Clicks are ignored until playback has started.
        if (!isPlaybackStarted) return

        // 単一回答の問題は最初の設問に回答を保存してすぐ確定
        if (hasSingleAnswer) {
            selections[0].selectedAnswer = sender.tag.toString()
            playAudioAsync()
            return
        }

        // The tag must parse as an Int, or toInt throws NumberFormatException.
        val selectedAnswer: Int = sender.tag.toString().toInt()

        updateAnswerSelection(selectedAnswer)

        // 暫定の回答を保持 -----------------------------------------------------------
        selectedAnswers[currentIndex] = selectedAnswer

        // タブ表示を更新（✓付き）---------------------------------------------
        val label = quizSet?.arrQuiz?.get(currentIndex)?.getQuizNumberText()
        // For example, label "2" becomes "✓2".
        val checked = "\u2713" + label
        tabLayout?.getTabAt(currentIndex)?.text = checked

        // 次の未回答へ自動遷移 -----------------------------------------
        if (selectedAnswers.isNotEmpty() && selectedAnswers.contains(-1)) {
            selectQuestion(selectedAnswers.indexOf(-1))
            return
        }

        // 「すべて回答したら完了ボタン 有効化」 --------------------------------------
        if (!btnFinish.isEnabled) {
            btnFinish.isEnabled = true
            btnFinish.setBackgroundResource(R.drawable.selector_button_widget)
            btnFinish.setTextColor(Color.WHITE)
        }
    }

    fun submitAnswers() {
        // ER4 は回答番号をそのまま保存
        val isER4 = quizSet?.arrQuiz?.get(0)?.quizType == QuizEntity.QuizType.ER4

        // Every entry is written, so any question still unanswered passes its -1 through.
        selectedAnswers.forEachIndexed { index, selected ->
            // quizSet のインデックスに合わせて selections を更新
            selections[index].selectedAnswer =
                if (isER4) selected.toString()
                else selected.toAnswerText()
        }
        playAudioAsync()
    }

    fun updateButtonStyle(button: Button?) {
        if (button == null) return

        if (button.isSelected) {
            button.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            button.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.answer_selected_background))
        } else {
            button.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
            button.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    private fun updateAnswerSelection(selectedIndex: Int) {

        // Values 1–4 highlight A–D; any other value, such as -1, leaves all four unselected.
        btnAnswerA.isSelected = (selectedIndex == 1)
        btnAnswerB.isSelected = (selectedIndex == 2)
        btnAnswerC.isSelected = (selectedIndex == 3)
        btnAnswerD?.isSelected = (selectedIndex == 4)

        updateButtonStyle(btnAnswerA)
        updateButtonStyle(btnAnswerB)
        updateButtonStyle(btnAnswerC)
        updateButtonStyle(btnAnswerD)
    }
    override fun onDestroy() {
        super.onDestroy()

        // quesctionScroll is lateinit and may never have been set, so it is checked before use.
        if (::quesctionScroll.isInitialized) {
            quesctionScroll.let {
                it.unregisterOnPageChangeCallback(pageListener.value)
            }
        }
        quesctionScrollCollapse?.let {
            it.unregisterOnPageChangeCallback(pageListenerCollapse.value)
        }
    }
}
