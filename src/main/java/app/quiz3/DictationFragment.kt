/*
 * Runs a dictation quiz screen. The learner hears one word, types it into an input box, and then
 * sees a scored feedback card. The question is split into per-letter segment maps held in a
 * DictationModel. A WebView page draws those segments from JSON that this code sends it. The same
 * segments are later rendered as coloured HTML on the feedback card. The integer field state
 * decides which of three areas is visible and how the shared speed buttons behave. showQuestion
 * starts a round and showFeedback ends it, and both reset the shared player speed and the button
 * states.
 */
package app.quiz3

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat

import app.audio2.SoundEffect
import app.browser.EvaluationCallback
import app.common.AppHelpers
import app.dictation.DictationModel
import app.dictation.DictationPhase
import app.dictation.SegmentType
import app.error.ErrorReporter
import app.model.AudioKind
import app.path.PathBuilder
import app.permission3.ConfirmOption
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as LogLevel
import app.util.StringUtils
import app.webview.SearchTextWatcher as QuizTextWatcher
import ui.webclient.DispatchingWebViewClient

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.QuizSetEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizViewEntity
import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson
import jp.co.valnerio.lanbelix.view.customview.DictationEditText

import timber.log.Timber

/**
 * Works on a single quiz item: both the quiz and its selection are always read at index ZERO.
 * Three view groups (question, feedback, feedback-open) share one audio player from viewModel, so
 * switching groups resets the player speed and the button states.
 */
class DictationFragment : QuizFragment() {

    companion object {
        /**
         * Used as the index of the only quiz in quizSet.arrQuiz and of the only entry in
         * selections.
         */
        const val ZERO = 0
    }

    lateinit var areaQuestion: ConstraintLayout
    lateinit var questionWordWebView: WebView
    lateinit var btnSpeekx1: ImageButton
    lateinit var btnSpeekx075: ImageButton
    lateinit var btnHint: ImageButton
    lateinit var editText: DictationEditText
    lateinit var bgHint: ImageView
    lateinit var lblHint: TextView
    lateinit var bgLetterInvalid: ImageView
    lateinit var lblLetterInvalid: TextView

    lateinit var areaFeedback: ConstraintLayout
    lateinit var textViewFeedback: TextView
    lateinit var btnFeedbackDisclose: ImageButton
    lateinit var btnFeedbackSpeedx1: ImageButton
    lateinit var btnFeedbackSpeedx075: ImageButton
    lateinit var imgJudge: ImageView
    lateinit var lblComment: TextView
    lateinit var retryBtn: Button
    lateinit var nextBtn: Button

    lateinit var areaFeedbackOpen: ConstraintLayout
    lateinit var textViewFeedbackOpen: TextView
    lateinit var btnFeedbackSpeedx1Open: ImageButton
    lateinit var btnFeedbackSpeedx075Open: ImageButton
    lateinit var imgJudgeOpen: ImageView
    lateinit var lblCommentOpen: TextView
    lateinit var retryBtnOpen: Button
    lateinit var nextBtnOpen: Button

    /**
     * Starts as NONE, so the first showQuestion call always runs its view-switching block.
     * showFeedback sets FEEDBACK; the speed-click handlers and onDismiss branch on this value.
     */
    var state = DictationState.NONE
    /**
     * Shared round model: segments is rebuilt by showQuestion and read by sendQuestionWord and
     * showFeedback. phase, score and attempts are reset per round and read when grading.
     */
    val dictationState = DictationModel(
            pathBuilder = PathBuilder().apply { segments = ArrayList() },
            phase = DictationPhase.PLAYING,
            questionWord = ""
    )
    /**
     * Set by showFeedback from the grade. clearAnswer reads it to decide whether the correct word
     * stays as the selected answer.
     */
    var isCorrect = false
    
    /**
     * The same watcher instance is attached to editText in onCreateView. The code 2 is passed
     * through unchanged.
     */
    val textWatcher = QuizTextWatcher(this, 2)

    /**
     * Inflates the layout and binds every lateinit view. Each `!!` throws here if an id is
     * missing, so no lateinit field is left unset after this returns. Each button gets an
     * ActionClickListener with its own integer code, which is how clicks are told apart.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dictationUi = inflater.inflate(R.layout.quiz_dictation_layout, container, false)

        // bind all ui elements
        areaQuestion = dictationUi.findViewById(R.id.area_question)!!
        // Only bound here; the page is loaded lazily in updateGuidanceVisibility.
        questionWordWebView = dictationUi.findViewById(R.id.webview)!!
        btnSpeekx1 = dictationUi.findViewById(R.id.button_sim_speed100)!!
        btnSpeekx075 = dictationUi.findViewById(R.id.button_sim_speed075)!!
        btnHint = dictationUi.findViewById(R.id.button_hint)!!
        editText = dictationUi.findViewById(R.id.text_input_diction)!!
        bgHint = dictationUi.findViewById(R.id.imageView_hint)!!
        lblHint = dictationUi.findViewById(R.id.label_hint)!!
        bgLetterInvalid = dictationUi.findViewById(R.id.imageView_hint_open)!!
        lblLetterInvalid = dictationUi.findViewById(R.id.label_hint_open)!!

        // set up event handlers
        editText.addTextChangedListener(textWatcher)
        // Keyboard actions in the answer box are handled by EditorActionListener, which holds a
        // reference to this fragment.
        editText.setOnEditorActionListener(EditorActionListener(this))
        // Codes 8, 9 and 10 belong to the question area; the feedback areas use 0 to 7 and 11.
        btnSpeekx1.setOnClickListener(ActionClickListener(this, 8))
        btnSpeekx075.setOnClickListener(ActionClickListener(this, 9))
        btnHint.setOnClickListener(ActionClickListener(this, 10))

        // areaContainer is looked up without `!!` and is not used after this method.
        areaFeedback = dictationUi.findViewById(R.id.area_feedback)!!
        val areaContainer = dictationUi.findViewById<FrameLayout>(R.id.area_container)
        textViewFeedback = dictationUi.findViewById(R.id.textView_feedback)!!
        btnFeedbackDisclose = dictationUi.findViewById(R.id.button_feedback_disclose)!!
        btnFeedbackSpeedx1 = dictationUi.findViewById(R.id.button_feedback_speedx1)!!
        btnFeedbackSpeedx075 = dictationUi.findViewById(R.id.button_feedback_speedx075)!!
        imgJudge = dictationUi.findViewById(R.id.img_judge)!!
        lblComment = dictationUi.findViewById(R.id.label_comment)!!
        retryBtn = dictationUi.findViewById(R.id.btn_retry)!!
        nextBtn = dictationUi.findViewById(R.id.btn_next)!!

        // set up event handlers
        btnFeedbackDisclose.setOnClickListener(ActionClickListener(this, 11))
        // The closed and open feedback cards each have their own speed, retry and next buttons.
        // updateFeedbackButtons keeps both sets in step.
        btnFeedbackSpeedx1.setOnClickListener(ActionClickListener(this, 0))
        btnFeedbackSpeedx075.setOnClickListener(ActionClickListener(this, 1))
        retryBtn.setOnClickListener(ActionClickListener(this, 2))
        nextBtn.setOnClickListener(ActionClickListener(this, 3))

        // This second feedback group mirrors the first. showFeedback writes the same HTML, comment
        // and image into both.
        areaFeedbackOpen = dictationUi.findViewById(R.id.area_feedback_open)!!
        textViewFeedbackOpen = dictationUi.findViewById(R.id.textView_feedback_open)!!
        btnFeedbackSpeedx1Open = dictationUi.findViewById(R.id.button_feedback_speedx1_open)!!
        btnFeedbackSpeedx075Open = dictationUi.findViewById(R.id.button_feedback_speedx075_open)!!
        imgJudgeOpen = dictationUi.findViewById(R.id.img_judge_open)!!
        lblCommentOpen = dictationUi.findViewById(R.id.label_comment_open)!!
        retryBtnOpen = dictationUi.findViewById(R.id.btn_retry_open)!!
        nextBtnOpen = dictationUi.findViewById(R.id.btn_next_open)!!

        // set up event handlers
        btnFeedbackSpeedx1Open.setOnClickListener(ActionClickListener(this, 4))
        btnFeedbackSpeedx075Open.setOnClickListener(ActionClickListener(this, 5))
        retryBtnOpen.setOnClickListener(ActionClickListener(this, 6))
        nextBtnOpen.setOnClickListener(ActionClickListener(this, 7))

        return dictationUi
    }

    /**
     * Checks the WebView url so the page and its bridge are set up only on the first call. Later
     * calls only run the superclass logic.
     */
    override fun updateGuidanceVisibility() {
        super.updateGuidanceVisibility()
        // check if the question HTML is already loaded
        if (questionWordWebView.url == null) {
            // The page is a bundled asset, so this works offline. The JavaScript calls made
            // elsewhere (setQuestionWord, enableSkipBtn, disableSkipBtn) are functions on this
            // page.
            questionWordWebView.loadUrl("file:///android_asset/html/dictation/dictation.html")
            // A colour of 0 is fully transparent, so the layout behind shows through the page.
            questionWordWebView.setBackgroundColor(0)
            questionWordWebView.settings.javaScriptEnabled = true
            questionWordWebView.isEnabled = false
            // Page scripts can call methods of WebQuizBridge through the global object named
            // android.
            questionWordWebView.addJavascriptInterface(WebQuizBridge(this), "android")
            questionWordWebView.webViewClient = DispatchingWebViewClient(this, DispatchingWebViewClient.KIND_DICTATIONFRAGMENT)
        }
    }

    /**
     * Keeps the answer box from holding focus, and so from keeping the keyboard up, unless a
     * question is in progress.
     */
    override fun onResume() {
        super.onResume()
        if (state != DictationState.QUESTION) {
            editText.clearFocus()
        }
    }

    /**
     * Copies the first quiz's question text into the first selection as its correct answer, after
     * the superclass has stored the set.
     */
    override fun setQuiz(entity: QuizSetEntity, currentQuiz: QuizViewEntity?, newQuiz: Boolean) {
        super.setQuiz(entity, currentQuiz, newQuiz)
        val question = entity.arrQuiz[ZERO]
        selections[ZERO].correctAnswer = question.question
    }

    /**
     * Ignores isPaused: any call, pausing or resuming, starts a question round with a 500 ms
     * delay.
     */
    override fun setTimerPaused(isPaused: Boolean) {
        showQuestion(500)
    }

    /**
     * Does nothing until isPlaybackStarted is true. It also does nothing if quizSet or its list is
     * null.
     */
    fun clearAnswer() {
        if (!isPlaybackStarted) return
        // If the last round was graded correct, the selected answer becomes the correct word;
        // otherwise it becomes "". The result view is hidden again before the audio replays.
        quizSet?.arrQuiz?.get(ZERO)?.let { correctAnswer ->
            // keep the correct answer selected if the dictation was correct
            selections[ZERO].selectedAnswer = if (isCorrect) correctAnswer.question else ""
            selections[ZERO].showResult = false
            playAudioAsync()
        }
    }

    /**
     * Pauses through viewModel only when the fragment is attached, so a detached fragment makes
     * this a no-op.
     */
    fun stopAudio() {
        context?.apply {
            viewModel.pause()
        }
    }

    /**
     * Registers this fragment as the player listener, then loads the word's audio file and applies
     * the chosen rate.
     */
    fun playAudio(speed: PlaySpeed) {
        viewModel.playerHolder.listener = this
        try {
            // The file location is built from the set's alcSkuId and the first quiz's wordAudio. A
            // null quizSet throws inside the try and takes the same reporting path as a load
            // failure.
            val audioUri = AppHelpers.getTargetFileUri(requireContext(),
                    AudioKind.AUDIO,
                    quizSet!!.alcSkuId,
                    quizSet!!.arrQuiz[0].wordAudio)
            viewModel.loadMedia(audioUri, requireContext())
        } catch (e: Exception) {
            quizActivity?.let {
                ErrorReporter.report(
                    it,
                    Exception(AppHelpers.buildResultEntityKey(LogLevel.WARNING, ErrorCode.audioError)),
                    ConfirmOption.DEFAULT
                )
            }
        }
        // speed.rate is applied to whatever player exists after loading. If loading failed, this
        // applies to the previous player or to none.
        viewModel.playerHolder.player?.setPlaybackSpeed(speed.rate)
        viewModel.stopPlayer()
    }

    /**
     * Works as a toggle for the question-area buttons. A tag of "0" starts playback at that speed
     * and marks the button. Any other tag, including a tag that was never set, resets both buttons
     * and pauses.
     */
    fun onSpeedClick(speed: PlaySpeed) {
        when (speed) {
            PlaySpeed.X075 -> {
                // setSpeedButtonsEnabled writes the tag: "1" while that speed is playing and "0"
                // after a reset.
                when (btnSpeekx075.tag) {
                    "0" -> {
                        setSpeedButtonsEnabled(speed, true)
                        playAudio(speed)
                    }
                    else -> {
                        setSpeedButtonsEnabled(speed, false)
                        stopAudio()
                    }
                }
            }

            PlaySpeed.X100 -> {
                when (btnSpeekx1.tag) {
                    "0" -> {
                        setSpeedButtonsEnabled(speed, true)
                        playAudio(speed)
                    }
                    else -> {
                        setSpeedButtonsEnabled(speed, false)
                        stopAudio()
                    }
                }
            }
        }
    }

    /**
     * Returns the controls to idle when a dialog closes. The question area gets its speed buttons
     * reset. The feedback buttons are then reset whatever the state, and the player listener is
     * removed so this fragment gets no more player callbacks.
     */
    override fun onDismiss() {
        super.onDismiss()
        when (state) {
            DictationState.QUESTION -> {
                // reset speed buttons
                setSpeedButtonsEnabled(PlaySpeed.X100, false)
            }
            DictationState.FEEDBACK, DictationState.FEEDBACK_OPEN -> {
                // reset feedback buttons
                updateFeedbackButtons(FeedbackButtonState.READY_FEEDBACK)
            }

            else -> {
            }
        }
        // reset feedback buttons
        updateFeedbackButtons(FeedbackButtonState.READY_FEEDBACK)
        // Undoes the registration done in playAudio.
        viewModel.playerHolder.listener = null
    }

    /**
     * Applies one of three button layouts to both feedback cards at once. While a speed plays, the
     * other speed and retry/next are dimmed to half opacity and disabled. isSelected on the
     * closed-card speed buttons records which speed is playing, and the onSpeed*Clicked handlers
     * read it.
     */
    fun updateFeedbackButtons(updateNewState: FeedbackButtonState) {
        when (updateNewState) {
            // Restores full opacity, the idle icons and enabled state on both cards, and clears
            // both selection flags, so the next speed tap starts playback.
            FeedbackButtonState.READY_FEEDBACK -> {
                btnFeedbackSpeedx1.isEnabled = true
                btnFeedbackSpeedx1.alpha = 1f
                btnFeedbackSpeedx075.isEnabled = true
                btnFeedbackSpeedx075.alpha = 1f
                retryBtn.isEnabled = true
                nextBtn.isEnabled = true
                retryBtn.alpha = 1f
                nextBtn.alpha = 1f
                btnFeedbackSpeedx1.setImageResource(R.drawable.ic_btn_feedback_speedx1)
                btnFeedbackSpeedx075.setImageResource(R.drawable.ic_btn_feedback_speedx075)


                btnFeedbackSpeedx1Open.isEnabled = true
                btnFeedbackSpeedx1Open.alpha = 1f
                btnFeedbackSpeedx075Open.isEnabled = true
                btnFeedbackSpeedx075Open.alpha = 1f
                retryBtnOpen.isEnabled = true
                nextBtnOpen.isEnabled = true
                retryBtnOpen.alpha = 1f
                nextBtnOpen.alpha = 1f
                btnFeedbackSpeedx1Open.setImageResource(R.drawable.ic_btn_feedback_speedx1)
                btnFeedbackSpeedx075Open.setImageResource(R.drawable.ic_btn_feedback_speedx075)
                btnFeedbackSpeedx1.isSelected = false
                btnFeedbackSpeedx075.isSelected = false
            }

            // The x0.75 button stays enabled so that a second tap can stop playback.
            FeedbackButtonState.PLAYING_X_075 -> {
                btnFeedbackSpeedx1.isEnabled = false
                btnFeedbackSpeedx1.alpha = .5f
                btnFeedbackSpeedx075.isEnabled = true
                retryBtn.isEnabled = false
                nextBtn.isEnabled = false
                retryBtn.alpha = .5f
                nextBtn.alpha = .5f
                btnFeedbackSpeedx075.setImageResource(R.drawable.ic_btn_feedback_playing_speed075)

                btnFeedbackSpeedx1Open.isEnabled = false
                btnFeedbackSpeedx1Open.alpha = .5f
                btnFeedbackSpeedx075Open.isEnabled = true
                retryBtnOpen.isEnabled = false
                nextBtnOpen.isEnabled = false
                retryBtnOpen.alpha = .5f
                nextBtnOpen.alpha = .5f
                btnFeedbackSpeedx075Open.setImageResource(R.drawable.ic_btn_feedback_playing_speed075)
                btnFeedbackSpeedx075.isSelected = true
            }

            // Same layout as PLAYING_X_075 with the two speeds swapped.
            FeedbackButtonState.PLAYING_X_100 -> {
                btnFeedbackSpeedx1.isEnabled = true
                btnFeedbackSpeedx075.isEnabled = false
                btnFeedbackSpeedx075.alpha = .5f
                retryBtn.isEnabled = false
                nextBtn.isEnabled = false
                retryBtn.alpha = .5f
                nextBtn.alpha = .5f
                btnFeedbackSpeedx1.setImageResource(R.drawable.ic_btn_feedback_playing_speed100)

                btnFeedbackSpeedx1Open.isEnabled = true
                btnFeedbackSpeedx075Open.isEnabled = false
                btnFeedbackSpeedx075Open.alpha = .5f
                retryBtnOpen.isEnabled = false
                nextBtnOpen.isEnabled = false
                retryBtnOpen.alpha = .5f
                nextBtnOpen.alpha = .5f

                btnFeedbackSpeedx1Open.setImageResource(R.drawable.ic_btn_feedback_playing_speed100)
                btnFeedbackSpeedx1.isSelected = true
            }
        }
    }

    /**
     * Updates only the question-area controls. true marks one speed as playing: its tag becomes
     * "1", its icon changes, and the other speed and the hint are dimmed and disabled. false puts
     * every control back to idle.
     */
    fun setSpeedButtonsEnabled(option: PlaySpeed, isEnabled: Boolean) {
        if (isEnabled) {
            when (option) {
                PlaySpeed.X075 -> {
                    // This tag is what onSpeedClick reads on the next tap to choose between
                    // playing and stopping.
                    btnSpeekx075.tag = "1"
                    btnSpeekx075.setImageResource(R.drawable.btn_dictation_playing_speed075)
                    btnSpeekx1.alpha = 0.5f
                    btnSpeekx1.isEnabled = false
                }

                PlaySpeed.X100 -> {
                    btnSpeekx1.tag = "1"
                    btnSpeekx1.setImageResource(R.drawable.btn_dictation_playing_speed100)
                    btnSpeekx075.alpha = 0.5f
                    btnSpeekx075.isEnabled = false
                }
            }

            // The hint button and the page's skip button are locked while audio plays.
            btnHint.alpha = 0.5f
            btnHint.isEnabled = false
            questionWordWebView.evaluateJavascript("disableSkipBtn()", EvaluationCallback(2))
        } else {
            // Both tags are reset, so either speed button starts playback on its next tap.
            btnSpeekx1.tag = "0"
            btnSpeekx075.tag = "0"

            // Lets the page offer its skip button again.
            questionWordWebView.evaluateJavascript("enableSkipBtn()", EvaluationCallback(2))
            btnSpeekx1.setImageResource(R.drawable.btn_dictation_speed100)
            btnSpeekx075.setImageResource(R.drawable.btn_dictation_speed075)
            btnSpeekx1.isEnabled = true
            btnSpeekx075.isEnabled = true
            btnHint.isEnabled = true
            btnSpeekx1.alpha = 1f
            btnSpeekx075.alpha = 1f
            btnHint.alpha = 1f
            btnHint.isEnabled = true
        }
    }

    /**
     * Fades the view out. When the fade-out ends, HintAnimationEndListener is given the fade-in
     * animation to run next. HintVisibilityAnimationListener is attached to the fade-in.
     */
    fun animateView(viewToAnimate: View) {
        // Load the animations
        val fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
        val fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in)

        // startOffset delays the fade-in, so the view stays faded out for about a second.
        fadeInAnimation.startOffset = 1000 // Delay for 1 second

        // Start the second animation when the first one ends
        fadeOutAnimation.setAnimationListener(HintAnimationEndListener(viewToAnimate, fadeInAnimation, 0))

        fadeInAnimation.setAnimationListener(HintVisibilityAnimationListener(viewToAnimate, 0))

        viewToAnimate.startAnimation(fadeOutAnimation)
    }

    /**
     * Ends a round. It hides the keyboard, clears the answer, switches to the closed feedback card
     * and resets the audio controls. Then it renders the coloured segments and grades the round
     * from dictationState. Finally it leaves the comment, image and text hidden and starts two
     * background coroutines.
     */
    fun showFeedback() {

        // requestFocus gives the box the window focus, so hideSoftInputFromWindow can use its
        // token; focus is then dropped.
        if (editText.requestFocus()) {
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(editText.windowToken, 0)
            editText.clearFocus()
        }

        // clear the answer box
        editText.setText("")
        // An empty template literal clears the question word drawn on the page.
        questionWordWebView.evaluateJavascript("setQuestionWord(``);", EvaluationCallback(3))

        // update the status
        state = DictationState.FEEDBACK

        // hide the question area and show the feedback area
        areaQuestion.visibility = View.INVISIBLE
        // Only the closed feedback card is shown; the open card stays invisible.
        areaFeedback.visibility = View.VISIBLE
        areaFeedbackOpen.visibility = View.INVISIBLE
        // reset feedback buttons
        updateFeedbackButtons(FeedbackButtonState.READY_FEEDBACK)
        // Resets the rate to 1.0 and the question-area buttons, then pauses any playback from the
        // question phase.
        viewModel.playerHolder.player?.setPlaybackSpeed(1.0f)
        setSpeedButtonsEnabled(PlaySpeed.X100, false)
        stopAudio()

        // build the feedback html from the letter segments
        var html = ""
        // Builds one bold font tag per segment. With no quizSet, html stays "" and both text views
        // are given empty content.
        quizSet?.arrQuiz?.get(ZERO)?.let { entity ->
            dictationState.pathBuilder.segments.forEach {
                // Each segment is a string map built in showQuestion. hint and miss only affect
                // colour, and only when they are present at all.
                val type = it["type"]
                val letter = it["letter"]
                val hint = it["hint"]
                val miss = it["miss"]
                val result = when (type) {
                    "fix" -> "#3B4C4C"
                    "unanswered", "end" -> "#FF006B"
                    "answered" -> "#00AFAA"
                    else -> "#00AFAA"
                }
                // A hint key takes priority over a miss key, and both override the colour chosen
                // by type. For example, a segment of type answered with a miss key gets the miss
                // colour.
                val color = if (hint != null) {
                    "#9DA6A5"
                } else if (miss != null) {
                    "#FF006B"
                } else {
                    result
                }
                val letterHTML =
                    "<font color=\"" + color + "\"><b>" + letter + "</b></font>"
                // The end marker produces no visible text. Its letter is absent, and it would
                // otherwise print as "null".
                html += if (type == "end") {
                    ""
                } else {
                    letterHTML
                }
            }
            // Two line breaks, then the quiz's wordJa shrunk twice, follow the letters.
            html += "<br><br>"
            html += "<small><small>" + entity.wordJa + "</small></small>"
        }

        // Both cards get the same parsed text. COMPACT mode keeps the font and small tags as
        // styled spans.
        textViewFeedback.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)
        textViewFeedbackOpen.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)

        // Grading: a SKIP phase is always marked wrong. Otherwise, score 0 with attempts 0 is
        // perfect, score 1 to 2 or score 0 with attempts above 0 is good, 3 to 4 is good with a
        // different comment, and 5 or more is wrong.
        val score = dictationState.score
        val attempts = dictationState.attempts

        // Example: score 3 with attempts 1 fails the first two tests and matches score <= 4, so
        // both cards show the good image and isCorrect becomes true. Score 0 with attempts 2
        // matches score <= 2.
        if (dictationState.phase == DictationPhase.SKIP) {
            lblComment.text = "しっかり復習しよう!"
            imgJudge.setImageResource(R.drawable.ic_img_judge_bad)
            lblCommentOpen.text = "しっかり復習しよう!"
            imgJudgeOpen.setImageResource(R.drawable.ic_img_judge_bad)
            isCorrect = false
        } else if (score == 0 && attempts == 0) {
            lblComment.text = "完璧だね!"
            imgJudge.setImageResource(R.drawable.ic_img_judge_good)
            lblCommentOpen.text = "完璧だね!"
            imgJudgeOpen.setImageResource(R.drawable.ic_img_judge_good)
            isCorrect = true
        } else if (score <= 2) {
            lblComment.text = "次はパーフェクトを狙おう!"
            imgJudge.setImageResource(R.drawable.ic_img_judge_good)
            lblCommentOpen.text = "次はパーフェクトを狙おう!"
            imgJudgeOpen.setImageResource(R.drawable.ic_img_judge_good)
            isCorrect = true
        } else if (score <= 4) {
            lblComment.text = "その調子!"
            imgJudge.setImageResource(R.drawable.ic_img_judge_good)
            lblCommentOpen.text = "その調子!"
            imgJudgeOpen.setImageResource(R.drawable.ic_img_judge_good)
            isCorrect = true
        } else if (score >= 5) {
            lblComment.text = "しっかり復習しよう!"
            imgJudge.setImageResource(R.drawable.ic_img_judge_bad)
            lblCommentOpen.text = "しっかり復習しよう!"
            imgJudgeOpen.setImageResource(R.drawable.ic_img_judge_bad)
            isCorrect = false
        }

        // The sound effect follows isCorrect as just set. A failure to start the sound is only
        // logged, so grading and display continue.
        val soundEffect = if (isCorrect) SoundEffect.CORRECT else SoundEffect.WRONG
        runCatching {
            PlayerViewModel.initService(
                requireContext(),
                soundEffect
            )
        }.onFailure { Timber.e(it) }

        // The comment, judge image and letter text are left invisible or transparent before the
        // two coroutines start.
        lblComment.visibility = View.INVISIBLE
        imgJudge.alpha = 0f
        lblCommentOpen.visibility = View.INVISIBLE
        imgJudgeOpen.alpha = 0f
        textViewFeedback.visibility = View.INVISIBLE
        textViewFeedbackOpen.visibility = View.INVISIBLE

        // Each coroutine runs on the Default dispatcher in GlobalScope, so neither is tied to this
        // fragment's lifecycle. Both receive this fragment.
        GlobalScope.launch(Dispatchers.Default) { QuizSequenceCoroutine.run(this@DictationFragment, this) }

        // Runs alongside QuizSequenceCoroutine; there is no ordering between the two launches.
        GlobalScope.launch(Dispatchers.Default) { FeedbackScrollContinuation(this@DictationFragment).invoke() }
    }

    /**
     * Has no effect outside the question state, so the keyboard cannot open over a feedback card.
     */
    fun showKeyboard() {
        if (state != DictationState.QUESTION) return

        if (editText.requestFocus()) {
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            // SHOW_FORCED asks for the keyboard even without an explicit user request.
            imm?.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
        }
    }

    /**
     * In the question state this goes to the tag toggle in onSpeedClick. In any other state, the
     * isSelected flag of the closed-card button decides whether to stop playback or to start it at
     * x0.75.
     */
    fun onSpeed075Clicked() {
        if (state == DictationState.QUESTION) {
            onSpeedClick(PlaySpeed.X075)
        } else {
            // feedback mode
            if (btnFeedbackSpeedx075.isSelected) {
                updateFeedbackButtons(FeedbackButtonState.READY_FEEDBACK)
                stopAudio()
            } else {
                updateFeedbackButtons(FeedbackButtonState.PLAYING_X_075)
                playAudio(PlaySpeed.X075)
            }
        }
    }

    /**
     * Mirrors onSpeed075Clicked for x1.0. In feedback mode it reads btnFeedbackSpeedx1.isSelected,
     * which updateFeedbackButtons sets and clears.
     */
    fun onSpeed1Clicked() {
        if (state == DictationState.QUESTION) {
            onSpeedClick(PlaySpeed.X100)
        } else {
            // feedback mode
            if (btnFeedbackSpeedx1.isSelected) {
                updateFeedbackButtons(FeedbackButtonState.READY_FEEDBACK)
                stopAudio()
            } else {
                updateFeedbackButtons(FeedbackButtonState.PLAYING_X_100)
                playAudio(PlaySpeed.X100)
            }
        }
    }

    /**
     * Starts a round. It switches the views if needed, rebuilds the letter segments from the first
     * quiz's question and resets the model. It then pushes the segments to the page and schedules
     * DelayedTask with delayMs. Example: setTimerPaused passes 500.
     */
    fun showQuestion(delayMs: Long) {
        // switch the views to the question state if not already there
        if (state != DictationState.QUESTION) {
            // Only the first call after another state hides the hint, shows the question area and
            // restores the hint button. Repeat calls skip this block but still rebuild the
            // segments.
            state = DictationState.QUESTION
            bgHint.visibility = View.INVISIBLE
            lblHint.visibility = View.INVISIBLE
            areaQuestion.visibility = View.VISIBLE
            areaFeedback.visibility = View.INVISIBLE
            areaFeedbackOpen.visibility = View.INVISIBLE
            btnHint.isEnabled = true
            btnHint.alpha = 1f

            btnFeedbackDisclose.visibility = View.INVISIBLE
            // Question-phase playback always starts at normal speed, whatever rate the feedback
            // card left.
            viewModel.playerHolder.player?.setPlaybackSpeed(1.0f)
        }

        // Splits the question into one map per character, with its colour class stored under
        // "type" and its text under "letter". 【 switches the type to unanswered and 】 switches it
        // back to fix. The brackets themselves never become segments. A double quote is stored as
        // &quot; and is always fix. Characters that StringUtils.isSeparator rejects are always
        // fix; the others take the current type.
        quizSet?.arrQuiz?.get(ZERO)?.let { entity ->
            val question = entity.question
            // Each field assigned inside this block belongs to dictationState.
            with(dictationState) {
                // Split the question into letter segments; letters inside 【】 are to be answered.
                pathBuilder.segments.clear()
                // Characters before any 【 are recorded as fix.
                var type = SegmentType.FIX
                question.forEach {
                    when {
                        // Brackets only switch the type. A 【 with no matching 】 leaves every later
                        // separator-accepted character unanswered.
                        it.toString() == "【" -> type = SegmentType.UNANSWERED
                        it.toString() == "】" -> type = SegmentType.FIX
                        // The escape keeps the double quote as an entity inside the HTML built
                        // later in showFeedback.
                        it.toString() == "\"" -> {
                            val parsedText = it.toString().replace("\"", "&quot;")
                            pathBuilder.segments.add(mutableMapOf("type" to "fix", "letter" to parsedText))
                        }
                        else -> {
                            if (!StringUtils.isSeparator(it.toString())) {
                                pathBuilder.segments.add(mutableMapOf("type" to "fix", "letter" to it.toString()))
                            } else {
                                pathBuilder.segments.add(mutableMapOf("type" to type.value, "letter" to it.toString()))
                            }
                        }
                    }
                }
                // The end map carries no letter. showFeedback colours it but prints nothing for
                // it.
                pathBuilder.segments.add(mutableMapOf("type" to "end"))
                // finish is called only after the end marker, so it sees the complete segment
                // list.
                pathBuilder.finish()
                // Initialize the model.
                phase = DictationPhase.PLAYING
                questionWord = ""
                score = 0
                attempts = 0
                // Update the question word field.
                sendQuestionWord()
                // Launch the task that runs after the given delay.
                GlobalScope.launch(Dispatchers.Default) {
                    // The scope passed to execute is the coroutine's own, on the Default
                    // dispatcher and outside the fragment lifecycle.
                    DelayedTask(delayMs, this@DictationFragment).execute(this)
                }
            }
        }
    }

    /**
     * Sends the current question word and the full segment list to the page as one JSON object. A
     * new Moshi instance is built on every call.
     */
    fun sendQuestionWord() {
        val json = RepositoryJson.DictationJson(dictationState.questionWord, dictationState.pathBuilder.segments)
        // A Kotlin class: Moshi reads it through its Kotlin adapter factory, as RepositoryJson's readers do.
        val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(RepositoryJson.DictationJson::class.java)
        val jsonString = adapter.toJson(json)
        // The JSON text goes inside a JavaScript template literal and is passed to the page's
        // setQuestionWord function.
        val script = "setQuestionWord(`${jsonString}`);"
        questionWordWebView.evaluateJavascript(script, EvaluationCallback(4))
    }

}
