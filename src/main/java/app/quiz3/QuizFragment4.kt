/*
 * Runs a quiz page with several questions. setQuiz records each question's correct answer and
 * builds one QuizQuestionFragment per question into viewList. updateGuidanceVisibility then hands
 * those pages to the ViewPager2 and to an optional collapsed pager, labels the tabs, resets
 * answerStates and loads the first question's HTML and image. Each answer click stores the chosen
 * button index for currentIndex, ticks that tab and copies every answer into selections. It then
 * either enables btnFinish once nothing is left unanswered or jumps to the first unanswered page.
 * setQuiz must run before updateGuidanceVisibility, because viewList is lateinit and is only
 * assigned there.
 */
package app.quiz3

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
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import app.common.AppHelpers
import app.model.AudioKind
import app.model.BookKind
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import jp.co.valnerio.lanbelix.domain.entity.QuizSetEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizViewEntity
import timber.log.Timber
import kotlin.math.max

open class QuizFragment4 : QuizFragment(), ProgressCallback {
    var imageButton: ImageButton? = null
    lateinit var btnAnswerA: ImageButton
    lateinit var btnAnswerB: ImageButton
    lateinit var btnAnswerC: ImageButton
    var btnExtra: ImageButton? = null
    var rootLayout: ConstraintLayout? = null
    var quizImage: ImageView? = null
    /**
     * Holds the pager position of the question on screen. The page callbacks and selectPage write
     * it, and onAnswerClicked reads it to know which question is being answered.
     */
    var currentIndex = INITIAL_INDEX
    /**
     * Holds one entry per question, rebuilt in updateGuidanceVisibility. An entry is -1 while
     * unanswered, otherwise the numeric tag 0–3 of the chosen button.
     */
    val answerStates = ArrayList<Int>()

    lateinit var pagerAdapter: QuestionPagerAdapter
    lateinit var viewList: ArrayList<QuizQuestionFragment>

    /**
     * Kept in a lazy property so the exact instance registered on questionScroll is the one
     * onDestroy unregisters.
     */
    val pageChangeCallback: ViewPager2.OnPageChangeCallback by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                this@QuizFragment4.onPageSelected(position)
            }
        }
    }
    @JvmField var pagePosition = 0

    lateinit var pagerAdapterCollapse: QuestionPagerAdapter

    /**
     * Both pager callbacks end up here. It only tracks the position; button highlighting is
     * restored by selectPage, not by swiping.
     */
    override fun onPageSelected(position: Int) {
        Timber.tag("TEST")
        Timber.d("$position")
        currentIndex = position

    }

    /**
     * Uses a separate instance for the collapsed pager, so each pager can be unregistered from its
     * own callback.
     */
    val collapsePageChangeCallback: ViewPager2.OnPageChangeCallback by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                this@QuizFragment4.onPageSelected(position)
            }
        }
    }

    override fun updateGuidanceVisibility() {
        super.updateGuidanceVisibility()
        val quizSet = quizSet
        if (quizSet == null) {
            return
        }

        // Builds the adapter from viewList, which setQuiz must already have filled.
        pagerAdapter = QuestionPagerAdapter(viewList, childFragmentManager, lifecycle)
        questionScroll.apply {
            adapter = pagerAdapter
            // Keeps every other page alive. With 4 questions the limit is 3; with 1 question
            // max(0, 1) gives 1, because ViewPager2 rejects a limit of 0.
            offscreenPageLimit = max(viewList.size - 1, 1)
            registerOnPageChangeCallback(pageChangeCallback)
        }
        tabLayout?.also {
            // The mediator creates one tab per page, and the empty configure lambda leaves tab
            // text to be set afterwards.
            TabLayoutMediator(it, questionScroll) { _, _ -> }.attach()
        }
        // Labels tabs with the raw quizNumber; the loop after the reset sets them again via
        // getQuizNumberText.
        quizSet.arrQuiz.forEachIndexed { index, quizEntity ->
            tabLayout?.getTabAt(index)?.apply {
                text = quizEntity.quizNumber.toString()
            }
        }
        // The collapsed pager is optional and gets its own fragments built with the collapsed flag
        // set to true.
        if (::questionScrollCollapse.isInitialized) {
            val collapseList = quizSet.arrQuiz.map {
                QuizQuestionFragment(it, true)
            }
            pagerAdapterCollapse = QuestionPagerAdapter(collapseList, childFragmentManager, lifecycle)
            questionScrollCollapse.apply {
                adapter = pagerAdapterCollapse
                offscreenPageLimit = max(viewList.size - 1, 1)
                registerOnPageChangeCallback(collapsePageChangeCallback)
            }
            tabLayout?.also {
                TabLayoutMediator(it, questionScrollCollapse) { _, _ -> }.attach()
            }
        }

        // Starts every question as unanswered (-1) and keeps Finish disabled until onAnswerClicked
        // sees all entries filled.
        answerStates.clear()
        quizSet.arrQuiz.forEachIndexed { index, quizEntity ->
            tabLayout?.getTabAt(index)?.apply {
                text = quizEntity.getQuizNumberText()
            }
            answerStates.add(-1)
        }
        btnFinish.isEnabled = false

        // The WebView content always comes from the first question in the set.
        webView?.also { web ->
            val settings = web.settings
            // Allows the WebView to open file-scheme URLs.
            settings.allowFileAccess = true

            // Appends each "/" segment of the html path under the SKU's html folder, and remembers
            // the URL just before the last segment as parentUrl. For example, "q1/page.html" gives
            // base/html/q1/page.html with parentUrl base/html/q1.
            var url: Uri
            url = AppHelpers.getSkuFileUri(requireContext(), BookKind.QUIZ, quizSet.alcSkuId)
                .buildUpon()
                .appendPath("html")
                .build()
            var parentUrl: Uri? = null
            val parts = quizSet.arrQuiz[0].html.split("/")
            for (part in parts) {
                if (part == parts.last()) {
                    parentUrl = url
                }
                url = url.buildUpon().appendPath(part).build()
            }

            // With no title the file is loaded as is; otherwise the title has to be injected into
            // the markup.
            if (quizSet.arrQuiz[0].titleQuestion.isEmpty()) {
                web.loadUrl(url.toString())
            } else {
                val titleQuestion = quizSet.arrQuiz[0].titleQuestion
                // For an .html file the page is read as text and a title paragraph is inserted
                // right after <body>. Relative href and img src values are prefixed with
                // parentUrl, since loadDataWithBaseURL with a null base could not resolve them. A
                // null stream throws.
                if (MimeTypeMap.getFileExtensionFromUrl(url.path) == "html") {
                    val text = (requireContext().contentResolver.openInputStream(
                        url
                    ) ?: throw Exception()).bufferedReader().use { it.readText() }
                    web.setBackgroundColor(Color.WHITE)
                    web.loadDataWithBaseURL(
                        null, text.replace(
                            "<body>",
                            @Suppress("HtmlRequiredTitleElement")
                            "<body stype='background-color:`transparent`'>" +
                                    "<p style=\"margin-top:5px; margin-left:10px; margin-right:10px; color: #391617;\">$titleQuestion</p>"
                        ).replace(
                            "href=\"", "href=\"$parentUrl/"
                        ).replace(
                            "img src=\"", "img src=\"$parentUrl/"
                        ), "text/html", "utf-8", null
                    )
                } else {
                    // For any other file type, the title and file URL go to buildQuizHtml and its
                    // returned markup is loaded.
                    web.loadDataWithBaseURL(
                        null, buildQuizHtml(titleQuestion, url.toString()), "text/html", "utf-8", null
                    )
                }
            }
        }

        // The image view is shown only when the first question names an image file.
        quizImage?.let { iv ->
            if (quizSet.arrQuiz[0].image.isEmpty()) {
                iv.isVisible = false
            } else {
                iv.isVisible = true
                iv.setImageURI(
                    AppHelpers.getTargetFileUri(
                        requireContext(),
                        AudioKind.QUIZ_IMAGE,
                        quizSet.alcSkuId,
                        quizSet.arrQuiz[0].image
                    )
                )
            }
        }

    }

    final override fun applyTimerBackground() {
        super.applyTimerBackground()
        // Gives the WebView its own background colour after the base class has applied the timer
        // background.
        val color1 = ContextCompat.getColor(requireContext(), 2131099768)
        webView?.setBackgroundColor(color1)

    }

    override fun setQuiz(entity: QuizSetEntity, playHistory: QuizViewEntity?, resume: Boolean) {
        super.setQuiz(entity, playHistory, resume)
        // Fills selections in parallel with arrQuiz, so selections needs an entry for every
        // question index.
        entity.arrQuiz.forEachIndexed { index, it ->
            selections[index].correctAnswer = it.correct
        }
        // Creates one non-collapsed page per question; updateGuidanceVisibility later feeds these
        // into questionScroll.
        viewList = ArrayList(entity.arrQuiz.map { QuizQuestionFragment(it, false) })

    }

    /**
     * Moves both pagers to the page and restores the highlighted button from answerStates; an
     * entry of -1 leaves every button unselected. The index must be within answerStates.
     */
    fun selectPage(index: Int) {
        currentIndex = index
        questionScroll.setCurrentItem(currentIndex)
        if (::questionScrollCollapse.isInitialized) {
            questionScrollCollapse.setCurrentItem(currentIndex)
        }
        btnAnswerA.isSelected = answerStates[index] == 0
        btnAnswerB.isSelected = answerStates[index] == 1
        btnAnswerC.isSelected = answerStates[index] == 2
        btnExtra?.isSelected = answerStates[index] == 3
        quizActivity?.updateTitle(index)
    }


    var tabLayout: TabLayout? = null
    lateinit var btnFinish: Button
    lateinit var questionScroll: ViewPager2
    lateinit var questionScrollCollapse: ViewPager2
    var webView: WebView? = null


    /**
     * Ignored until playback has started. The button's tag string ("0"–"3") is the answer; a
     * non-numeric tag makes toInt throw.
     */
    fun onAnswerClicked(sender: View) {
        if (!isPlaybackStarted) return
        btnAnswerA.isSelected = sender.tag == "0"
        btnAnswerB.isSelected = sender.tag == "1"
        btnAnswerC.isSelected = sender.tag == "2"
        btnExtra?.isSelected = sender.tag == "3"
        // For example, tapping the button tagged "2" on question 1 stores 2 at answerStates[1].
        answerStates[currentIndex] = sender.tag.toString().toInt()

        val quizNumber = quizSet?.arrQuiz?.get(currentIndex)?.getQuizNumberText()
        // Prefixes the tab label with a check mark (U+2713) to show the question has been
        // answered.
        tabLayout?.getTabAt(currentIndex)?.text = "\u2713$quizNumber"
        // Once every question is answered, all answers are copied and Finish is enabled and
        // restyled only once. The method then returns without moving the page.
        if (answerStates.all { it != -1 }) {
            answerStates.forEachIndexed { index, i -> selections[index].selectedAnswer = i.toAnswerText() }

            if (!btnFinish.isEnabled) {
                btnFinish.isEnabled = true
                btnFinish.setBackgroundResource(2131230959)
                btnFinish.setTextColor(Color.WHITE)
            }
            return
        }

        // Partial answers are copied too, with -1 entries still passed through toAnswerText.
        answerStates.forEachIndexed { index, it ->
            selections[index].selectedAnswer = it.toAnswerText()
        }
        // Finds the first unanswered question. With states [1, -1, 0], nextIndex is 1 and the
        // pager jumps back to question 2.
        val nextIndex = answerStates.indexOfFirst { it == -1 }

        if (nextIndex == -1) {
            return
        }
        selectPage(nextIndex)
    }

    /**
     * Pushes the current answer states into selections before starting audio playback.
     */
    fun syncAnswers() {
        answerStates.forEachIndexed { index, it ->
            selections[index].selectedAnswer = it.toAnswerText()
        }
        playAudioAsync()
    }

    /**
     * Checks whether each pager was assigned, because reading an unassigned lateinit property
     * would throw.
     */
    final override fun onDestroy() {
        super.onDestroy()
        if (::questionScroll.isInitialized) {
            questionScroll.unregisterOnPageChangeCallback(pageChangeCallback)
        }
        if (::questionScrollCollapse.isInitialized) {
            questionScrollCollapse.unregisterOnPageChangeCallback(collapsePageChangeCallback)
        }
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
