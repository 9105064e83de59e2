package app.quiz3

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import app.bookshelf.TabScreenStart
import app.bookshelf.TabScreenStart.find
import app.bookshelf.TabScreenStart.texts
import booktop.BookTopFromHome
import booktop.quiz.BookTopQuizFragment
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.view.customview.DictationEditText
import jp.co.valnerio.lanbelix.viewcontroller.GuidanceActivity
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity
import app.common.AppHelpers
import app.model.AudioKind
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

// From the app's start: the sample book's "Quiz types" categories, one per quiz screen of QuizViewFactory (speech
// screens aside, and V1, which no category load picks: they all leave format V1 out), two questions each. Each runs from its row on the book top's quiz tab: the first question answered
// right and the second wrong with the screen's own buttons, the result shows 50 points, one right and one wrong.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QuizScreensTest {

    private lateinit var quizTab: BookTopQuizFragment

    /** Opens the category [name]'s quiz from its row (the list laid out tall enough to hold every row). */
    private fun open(name: String): QuizActivity {
        val list = quizTab.requireView().findViewById<RecyclerView>(R.id.recyclerViewQuizListKarte)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40_000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 40_000)
        val row = find(list, CardView::class.java) { name in texts(it) }!!
        // The rows take one tap in two seconds (a debounced click): a tap sooner after the last row's goes unheard.
        val app = quizTab.requireActivity().application
        var intent: Intent? = null
        TabScreenStart.waitFor {
            row.performClick()
            intent = generateSequence { shadowOf(app).nextStartedActivity }.toList()
                .singleOrNull { it.component?.className == QuizActivity::class.java.name }
            intent != null
        }
        return Robolectric.buildActivity(QuizActivity::class.java, intent!!).setup().get()
            .also { quiz -> TabScreenStart.waitFor { quiz.currentView?.isResumed == true } }
    }

    /** The sample book's top, opened from home, on its クイズ tab. */
    private fun openQuizTab() {
        quizTab = BookTopFromHome.openQuizTab(BookTopFromHome.open())
    }

    private fun QuizActivity.screen(): View = currentView!!.requireView()

    /** Taps the view [id] of the shown screen (or the view [pick] finds there). */
    private fun QuizActivity.tap(id: Int, pick: (View) -> View = { it.findViewById(id)!! }) {
        val shown = currentView
        // An answer counts once the question's timer loop has started it (isPlaybackStarted).
        TabScreenStart.waitFor { shown?.isPlaybackStarted == true }
        pick(screen()).performClick()
        TabScreenStart.waitFor { currentView !== shown && currentView?.isResumed == true }
    }

    private fun QuizActivity.assertScore(format: String) {
        TabScreenStart.waitFor { currentView is QuizResultFragment && currentView!!.isResumed }
        assertTrue(format, currentView is QuizResultFragment)
        assertTrue("$format: ${texts(screen())}", texts(screen()).containsAll(listOf("50", "1問")))
        assertEquals(format, 2, texts(screen()).count { it == "1問" })
    }

    // The quiz's files named by its data (T1's image q1.png) come down before its first question shows (the quiz chain's
    // download check, QuizChainLambda): the image is on the device and on the screen.
    @Test
    fun aQuizsImageComesDownBeforeItsFirstQuestionShows() {
        openQuizTab()
        val screen = open("T1").currentView as ImageChoiceFragment
        assertTrue(File(AppHelpers.getTargetFileUri(screen.requireContext(), AudioKind.QUIZ_IMAGE, "7024001", "q1.png").path!!).exists())
        assertNotNull(screen.quizImage!!.drawable)
    }

    @Test
    fun eachQuizScreenTakesARightAndAWrongAnswerToItsScore() {
        openQuizTab()

        // One question a screen: the first question's answer is the screen's first choice, the second's another. T1 and
        // T2 end with their audio, which Robolectric's audio track plays out at once, before a tap: see the listening test.
        val single = mapOf(
            "T5" to R.id.answerButtonA,
            "T5-2" to R.id.qz_quiz_screen_fragment_125, "M4" to R.id.answer_button_a,
            "ER1" to R.id.answer_button_a, "ER2" to R.id.answer_button_a, "ER3" to R.id.room_a,
            "EL1" to R.id.qz_quiz_fragment2_11d, "EL3" to R.id.qz_quiz_fragment2_11d,
            "EL2" to R.id.btnAnswerA, "EL4" to R.id.btnAnswerA,
        )
        for ((format, choice) in single) {
            val quiz = open(format)
            // EL2's スタート shows only with its guidance (none here): hidden once the question plays.
            if (format == "EL2") {
                TabScreenStart.waitFor { quiz.currentView?.isPlaybackStarted == true }
                assertFalse(quiz.screen().findViewById<View>(R.id.closeGuidanceBtn)!!.isShown)
            }
            quiz.tap(choice)
            quiz.tap(choice)
            quiz.assertScore(format)
        }

        // True/false: each hint button shows its hint; ○ is right for the first statement, wrong for the second.
        open("TF").apply {
            screen().findViewById<View>(R.id.hintTwoButton)!!.performClick()
            assertEquals("聞く = listen", screen().findViewById<TextView>(R.id.hintLabel)!!.text.toString())
            screen().findViewById<View>(R.id.hintOneButton)!!.performClick()
            assertEquals(View.VISIBLE, screen().findViewById<View>(R.id.hintLabel)!!.visibility)
            assertEquals("listen: 耳を傾ける", screen().findViewById<TextView>(R.id.hintLabel)!!.text.toString())
            tap(R.id.answerTrueButton)
            tap(R.id.answerTrueButton)
            assertScore("TF")
        }

        // Word cards (V2): the choice tagged 0 is the meaning, 1 a dummy.
        val options = listOf(R.id.qz_quiz_fragment6_117, R.id.qz_quiz_fragment6_118, R.id.qz_quiz_fragment6_119, R.id.qz_quiz_fragment6_11a)
        open("V2").apply {
            for (tag in listOf("0", "1")) tap(0) { screen -> options.map { screen.findViewById<View>(it)!! }.single { it.tag == tag } }
            assertScore("V2")
        }

        // Arranging (Ex): each word tapped moves into the answer area in turn; the first sentence is put in order,
        // the second answered with its first word only.
        open("Ex").apply {
            for (words in listOf(listOf("I", "listen", "to", "the", "radio"), listOf("She"))) {
                val arranged = (currentView as AnswerQuizFragment).draggableButtonView
                for (word in words) {
                    val button = arranged.buttonsArray.single { it.text.toString() == word }
                    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, button.x + 5, button.y + 5, 0))
                    }
                }
                tap(R.id.answerButton)
            }
            assertScore("Ex")
        }

        // Rapid reading (R2): the reader touches the passage and scrolls it to its end, which finishes the reading and
        // lets the questions open; the first question answered right, the second wrong, the set ends at its time-up
        // (the sample's 8 s, measured by the quiz timer).
        open("R2").apply {
            TabScreenStart.waitFor { currentView?.isPlaybackStarted == true }
            val passage = screen().findViewById<View>(R.id.longSentenceWebView)!!
            passage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
            passage.scrollTo(0, 100)
            val toQuestion = screen().findViewById<View>(R.id.goToQuestionButton)!!
            assertTrue(toQuestion.isEnabled)
            toQuestion.performClick()
            assertEquals(View.VISIBLE, screen().findViewById<View>(R.id.questionMainView)!!.visibility)
            val pages = (currentView as RapidReadingQuizFragment).viewList
            for ((page, choice) in listOf(0 to "Tom", 1 to "books")) {
                TabScreenStart.waitFor { pages[page].view?.let { find(it, TextView::class.java) { v -> choice in v.text } } != null }
                find(pages[page].requireView(), TextView::class.java) { choice in it.text }!!.performClick()
            }
            assertScore("R2")
        }
        // Dictation (D1): the quiz timer shows the question; its letters typed in, the first without a miss (right),
        // the second after five misses (wrong), each followed by the feedback's next button.
        open("D1").apply {
            for (typed in listOf("listen", "zzzzzwindow")) {
                TabScreenStart.waitFor { (currentView as? DictationFragment)?.state == DictationState.QUESTION }
                val field = screen().findViewById<DictationEditText>(R.id.text_input_diction)!!
                for (letter in typed) field.append(letter.toString())
                tap(R.id.btn_next)
            }
            assertScore("D1")
        }

        // Pager screens: both questions in one set; the first choice answers both (right, then wrong), then the finish.
        val pager = listOf(
            Triple("T4", R.id.previousButton, R.id.submitButton1), Triple("L1", R.id.previousButton, R.id.submitButton1),
            Triple("L1-3", R.id.btn_answer_a, R.id.btn_finish), Triple("T6", R.id.btnA, R.id.btnFinish),
            Triple("T7", R.id.btnA, R.id.btnFinish), Triple("R1", R.id.btnA, R.id.btnFinish),
            Triple("ER4", R.id.room_a, R.id.finish),
        )
        for ((format, choice, finish) in pager) {
            val quiz = open(format)
            TabScreenStart.waitFor { quiz.currentView?.isPlaybackStarted == true }
            // L1-3 has no in-screen guidance: its audio starts as L1's (played, or already played out), and its スタート
            // (back_button), shown only with that guidance, stays hidden while it plays. The others tap スタート.
            if (format == "L1-3") PlayerHolder.instance!!.player!!.run {
                TabScreenStart.waitFor { playWhenReady || playbackState == Player.STATE_ENDED }
                assertTrue(playWhenReady || playbackState == Player.STATE_ENDED)
                assertFalse(quiz.screen().findViewById<View>(R.id.back_button)!!.isShown)
            } else quiz.screen().findViewById<View>(R.id.btnStart)?.performClick()
            quiz.screen().findViewById<View>(choice)!!.performClick()
            quiz.screen().findViewById<View>(choice)!!.performClick()
            quiz.tap(finish)
            quiz.assertScore(format)
        }
    }

    // A pager screen (L1) swiped to its second question: the answer tapped there is that question's, and its tab is
    // the one marked answered; the screen then goes back to the first, still unanswered.
    @Test
    fun anAnswerAfterASwipeIsTheShownQuestions() {
        openQuizTab()
        open("L1").apply {
            TabScreenStart.waitFor { currentView?.isPlaybackStarted == true }
            screen().findViewById<View>(R.id.btnStart)?.performClick()
            val pager = currentView as QuizFragment4
            pager.questionScroll.setCurrentItem(1, false)
            screen().findViewById<View>(R.id.previousButton)!!.performClick()
            assertEquals(listOf(-1, 0), pager.answerStates)
            assertEquals(listOf(false, true), (0..1).map { pager.tabLayout!!.getTabAt(it)!!.text!!.startsWith("\u2713") })
        }
    }

    /** Waits for the question's guidance (shown the first time), taps through its pages and closes it. */
    private fun QuizActivity.closeGuidance() {
        TabScreenStart.waitFor { guidanceShown }
        val request = generateSequence { shadowOf(this).nextStartedActivityForResult }
            .first { it.intent.component?.className == GuidanceActivity::class.java.name }
        val guidance = Robolectric.buildActivity(GuidanceActivity::class.java, request.intent).setup().get()
        repeat(guidance.guidanceTypes.size) { guidance.findViewById<View>(R.id.qz_guidance_activity_383)!!.performClick() }
        shadowOf(this).receiveResult(request.intent, shadowOf(guidance).resultCode, shadowOf(guidance).resultIntent)
    }

    // A listening question (T1, timed by its audio): its audio comes down with the quiz, and once the question's
    // guidance (shown the first time) is closed, it plays; left unanswered, each question ends with its audio.
    // A T2-2 question (the sample's Part 1) shows its own guidance (its answer bar), then plays its audio with its
    // timer shown, and its set reaches its result. A T4 question plays its audio after its 15 s start-delay stage.
    @Test
    fun aListeningQuestionPlaysItsAudioAndEndsWithIt() {
        openQuizTab()
        open("T1").apply {
            val first = currentView
            closeGuidance()
            val player = PlayerHolder.instance!!.player!!
            TabScreenStart.waitFor { player.isPlaying }
            assertEquals("question.wav", player.currentMediaItem!!.localConfiguration!!.uri.lastPathSegment)
            TabScreenStart.waitFor { currentView !== first }
            assertEquals("2Q / 2問", title)
            TabScreenStart.waitFor { currentView is QuizResultFragment }
            assertTrue(currentView is QuizResultFragment)
        }
        open("Part 1").apply {
            assertTrue(currentView is ChoiceQuizFragment)
            closeGuidance()
            val player = PlayerHolder.instance!!.player!!
            // Loaded paused (loadMedia), the audio starts only through the question's start (openQuizByType).
            TabScreenStart.waitFor { player.playWhenReady && currentView?.timer?.binding?.root?.visibility == View.VISIBLE }
            assertTrue(player.playWhenReady)
            assertEquals("question.wav", player.currentMediaItem!!.localConfiguration!!.uri.lastPathSegment)
            assertEquals(View.VISIBLE, currentView!!.timer!!.binding!!.root.visibility)
            TabScreenStart.waitFor { currentView is QuizResultFragment }
            assertTrue(currentView is QuizResultFragment)
        }
        // T4: スタート shows its 15 s start-delay stage, silent; once that runs out, its audio plays and the set ends with it.
        open("T4").apply {
            TabScreenStart.waitFor { currentView?.isPlaybackStarted == true }
            screen().findViewById<View>(R.id.btnStart)!!.performClick()
            val (timer, player) = currentView!!.timer!! to PlayerHolder.instance!!.player!!
            TabScreenStart.waitFor { player.playbackState == Player.STATE_READY }
            assertEquals(listOf(true, 15.0, View.VISIBLE, false),
                listOf(timer.isAnsweringStage, timer.secondaryDuration, timer.requireView().visibility, player.playWhenReady))
            assertEquals("question.wav", player.currentMediaItem!!.localConfiguration!!.uri.lastPathSegment)
            TabScreenStart.waitFor { currentView is QuizResultFragment }
            assertTrue(currentView is QuizResultFragment)
        }
    }

    // Dictation (D1): the question plays its word (the quiz's word audio, come down with the quiz) to its end; a word
    // typed in shows its feedback texts, set on the main thread (no worker thread throws); the feedback's 1x plays the
    // word again, and もう一度 and 次の問題へ wait for its end.
    @Test
    fun dictationFeedbackShowsAfterAnAnswer() {
        val thrown = ArrayList<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> thrown += e }
        openQuizTab()
        open("D1").apply {
            TabScreenStart.waitFor { (currentView as? DictationFragment)?.state == DictationState.QUESTION }
            val dictation = currentView as DictationFragment
            val holder = dictation.viewModel.playerHolder
            TabScreenStart.waitFor { holder.player?.playbackState == Player.STATE_ENDED }
            assertEquals(Player.STATE_ENDED, holder.player?.playbackState)
            assertEquals("listen.wav", holder.player!!.currentMediaItem!!.localConfiguration!!.uri.lastPathSegment)
            for (letter in "listen") dictation.editText.append(letter.toString())
            TabScreenStart.waitFor { dictation.textViewFeedbackOpen.visibility == View.VISIBLE }
            assertEquals(View.VISIBLE, dictation.textViewFeedback.visibility)
            assertEquals(View.VISIBLE, dictation.textViewFeedbackOpen.visibility)
            dictation.btnFeedbackSpeedx1.performClick()
            assertEquals(listOf(false, false), listOf(dictation.retryBtn.isEnabled, dictation.nextBtn.isEnabled))
            TabScreenStart.waitFor { dictation.retryBtn.isEnabled }
            assertEquals(Player.STATE_ENDED, holder.player!!.playbackState)
            assertEquals(listOf(true, true), listOf(dictation.retryBtn.isEnabled, dictation.nextBtn.isEnabled))
            assertEquals(emptyList<Throwable>(), thrown)
        }
    }
}
