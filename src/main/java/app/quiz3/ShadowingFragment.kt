/*
 * Runs a shadowing quiz screen: the learner hears a sentence, records themselves repeating it, and
 * then sees a feedback panel with replay buttons and rows of stars. onCreateView binds the views
 * and tags each button's click listener with an integer code. displayQuiz then attaches a
 * PlayerFragment, loads the question audio, prepares the SpeechEvaluator instance held on that
 * class and loads a local HTML page into a WebView, which shows subtitles through JavaScript.
 * Within this class, recordState and feedbackState change only through setRecordState and
 * setFeedbackState, which also update the controls on the main thread. The fragment takes the
 * shared evaluator by setting itself as its listener, and in onDestroy gives it up only if it
 * still holds it.
 */
package app.quiz3

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.exoplayer.ExoPlayer
import app.common.AppHelpers
import app.model.AudioKind
import androidx.core.content.ContextCompat
import app.error.ErrorReporter
import app.permission3.ConfirmOption
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.permission3.clearPunctuation
import app.player.ui.PlayerFragment
import app.speech.ScoreListener
import app.speech.SpeechEvaluator
import ui.webclient.DispatchingWebViewClient
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.QuizSelectionAndAnserEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizSetEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizViewEntity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * As a ScoreListener it receives the evaluator's record start, error, end and voice-input
 * callbacks. The UI work in these callbacks is posted to Dispatchers.Main instead of running on
 * the calling thread.
 */
class ShadowingFragment : QuizFragment(), ScoreListener {

    val maxWordCount = 18
    /**
     * This first instance is never added to a fragment manager. displayQuiz spots it by its null
     * mediaObserver and replaces it with one that is attached.
     */
    var playerFragment = PlayerFragment()
    /**
     * Set only in startRecording. Until a recording has started once, the stop and cancel calls
     * made through this field do nothing.
     */
    var speechScorer: SpeechEvaluator? = null
    /**
     * Written only inside setRecordState's main-thread coroutine. Because Dispatchers.Main posts
     * the block, reading this right after a setRecordState call on the main thread still gives the
     * old value.
     */
    @JvmField var recordState = RecordState.READY_QUESTION
    /**
     * Written only inside setFeedbackState's posted coroutine, so it lags behind a
     * setFeedbackState call in the same way that recordState does.
     */
    @JvmField var feedbackState = FeedbackState.READY_FEEDBACK
    /**
     * toggleSubtitle moves this through the cycle OFF, ENGLISH, JAPANESE and back to OFF.
     */
    var subtitleMode: SubtitleMode = SubtitleMode.OFF
    /**
     * submitAnswer records an empty answer when this is 0 and the quiz word for any other value.
     */
    var selectedIndex = 0
    /**
     * setSpeed updates this after it applies the speed to the player.
     */
    var speedMode = SpeedMode.X_100

    lateinit var questionMainView: ConstraintLayout
    lateinit var explainLabel: TextView
    lateinit var webContainer: FrameLayout
    lateinit var questionWordWebView: WebView
    lateinit var subtitleOffLabel: TextView
    lateinit var playExampleLabel: TextView
    lateinit var startRecordLabel: TextView
    lateinit var startRecordBtn: ImageButton
    lateinit var cancelRecordBtn: ImageButton
    lateinit var recordBtnEffect: ImageView
    lateinit var subtitleBtn: ImageButton
    lateinit var speedChangeBtn: ImageButton

    /**
     * The feedback panel. Each of its controls below has an Open twin in the scroll view, and the
     * toggles and setFeedbackState update both so the two layouts show the same state.
     */
    lateinit var feedbackMainView: ConstraintLayout
    lateinit var feedbackMainScrollViewOpen: ScrollView
    lateinit var scoreLabel: TextView
    lateinit var feedbackLabel: TextView
    lateinit var closeBtn: ImageButton

    lateinit var playExampleBtn: ImageButton
    lateinit var playExampleBtnOpen: ImageButton
    lateinit var playUserVoiceBtn: ImageButton
    lateinit var playUserVoiceBtnOpen: ImageButton

    lateinit var overallLabel: TextView
    lateinit var pronLabel: TextView
    lateinit var overallStar1: ImageView
    lateinit var overallStar2: ImageView
    lateinit var overallStar3: ImageView
    /**
     * These lists are filled in onCreateView from the single star views, so they can be used only
     * after the view exists.
     */
    lateinit var overallStars: List<ImageView>
    lateinit var overallStarsOpen: List<ImageView>
    lateinit var overallStar1Open: ImageView
    lateinit var overallStar2Open: ImageView
    lateinit var overallStar3Open: ImageView
    lateinit var pronStar1: ImageView
    lateinit var pronStar2: ImageView
    lateinit var pronStar3: ImageView
    lateinit var pronStars: List<ImageView>
    lateinit var pronStar1Open: ImageView
    lateinit var pronStar2Open: ImageView
    lateinit var pronStar3Open: ImageView
    lateinit var pronStarsOpen: List<ImageView>

    lateinit var fluencyStar1: ImageView
    lateinit var fluencyStar2: ImageView
    lateinit var fluencyStar3: ImageView
    lateinit var fluencyStars: List<ImageView>
    lateinit var fluencyStar1Open: ImageView
    lateinit var fluencyStar2Open: ImageView
    lateinit var fluencyStar3Open: ImageView
    lateinit var fluencyStarsOpen: List<ImageView>

    lateinit var retryBtn: Button
    lateinit var retryBtnOpen: Button
    lateinit var nextBtn: Button
    lateinit var nextBtnOpen: Button

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the view that this method
        // returns.
        val view = inflater.inflate(
            R.layout.fragment_quiz_shadowing, container, false
        )

        // The !! makes an id missing from the layout fail right here with a NullPointerException,
        // instead of later when the field is first used.
        questionMainView = view.findViewById(R.id.main_cl)!!
        val _questionBackground = view.findViewById<ImageView>(R.id.iv_question_back)
        val _questionNo = view.findViewById<TextView>(R.id.tv_content)
        explainLabel = view.findViewById(R.id.tv_explain)!!
        webContainer = view.findViewById(R.id.question_word_container)!!
        questionWordWebView = view.findViewById(R.id.question_word)!!
        subtitleOffLabel = view.findViewById(R.id.question_word_lbl)!!
        playExampleLabel = view.findViewById(R.id.play_example_lbl)!!
        startRecordLabel = view.findViewById(R.id.start_record_lbl)!!
        startRecordBtn = view.findViewById(R.id.start_record_btn)!!
        cancelRecordBtn = view.findViewById(R.id.btn_back)!!
        recordBtnEffect = view.findViewById(R.id.start_record_btn_effect)!!
        subtitleBtn = view.findViewById(R.id.subtitle_btn)!!
        speedChangeBtn = view.findViewById(R.id.speed_change_btn)!!

        feedbackMainView = view.findViewById(R.id.feedback_cl)!!
        feedbackMainScrollViewOpen = view.findViewById(R.id.feedback_scroll)!!
        scoreLabel = view.findViewById(R.id.score_label)!!
        feedbackLabel = view.findViewById(R.id.feedback_label)!!
        closeBtn = view.findViewById(R.id.close_feedback_btn)!!
        // Every listener gets the same fragment, so its integer code is the only thing that tells
        // the buttons apart. Each code must stay distinct when buttons are added.
        closeBtn.setOnClickListener(QuizActionClickListener(this, 4))

        playExampleBtn = view.findViewById(R.id.play_example_btn)!!
        playExampleBtnOpen = view.findViewById(R.id.play_example_btn_open)!!
        playUserVoiceBtn = view.findViewById(R.id.play_user_voice_btn)!!
        playUserVoiceBtnOpen = view.findViewById(R.id.play_user_voice_btn_open)!!

        overallLabel = view.findViewById(R.id.overall_star_lbl)!!
        pronLabel = view.findViewById(R.id.pron_label)!!
        overallStar1 = view.findViewById(R.id.overall_star_1)!!
        overallStar1Open = view.findViewById(R.id.overall_star_1_open)!!
        overallStar2 = view.findViewById(R.id.overall_star_2)!!
        overallStar2Open = view.findViewById(R.id.overall_star_2_open)!!
        overallStar3 = view.findViewById(R.id.overall_star_3)!!
        overallStar3Open = view.findViewById(R.id.overall_star_3_open)!!
        pronStar1 = view.findViewById(R.id.pron_score_star_1)!!
        pronStar1Open = view.findViewById(R.id.pron_score_star_1_open)!!
        pronStar2 = view.findViewById(R.id.pron_score_star_2)!!
        pronStar2Open = view.findViewById(R.id.pron_score_star_2_open)!!
        pronStar3 = view.findViewById(R.id.pron_score_star_3)!!
        pronStar3Open = view.findViewById(R.id.pron_score_star_3_open)!!
        fluencyStar1 = view.findViewById(R.id.fluency_score_star_1)!!
        fluencyStar1Open = view.findViewById(R.id.fluency_score_star_1_open)!!
        fluencyStar2 = view.findViewById(R.id.fluency_score_star_2)!!
        fluencyStar2Open = view.findViewById(R.id.fluency_score_star_2_open)!!
        fluencyStar3 = view.findViewById(R.id.fluency_score_star_3)!!
        fluencyStar3Open = view.findViewById(R.id.fluency_score_star_3_open)!!

        retryBtn = view.findViewById(R.id.retry_btn)!!
        retryBtnOpen = view.findViewById(R.id.retry_btn_open)!!
        nextBtn = view.findViewById(R.id.next_btn)!!
        nextBtnOpen = view.findViewById(R.id.next_btn_open)!!

        // Each list keeps star order, so index 0 is the first star view, for example
        // overall_star_1 in overallStars.
        overallStars = listOf(overallStar1, overallStar2, overallStar3)
        overallStarsOpen = listOf(overallStar1Open, overallStar2Open, overallStar3Open)
        pronStars = listOf(pronStar1, pronStar2, pronStar3)
        pronStarsOpen = listOf(pronStar1Open, pronStar2Open, pronStar3Open)
        fluencyStars = listOf(fluencyStar1, fluencyStar2, fluencyStar3)
        fluencyStarsOpen = listOf(fluencyStar1Open, fluencyStar2Open, fluencyStar3Open)
        startRecordBtn.setOnClickListener(QuizActionClickListener(this, 8))
        cancelRecordBtn.setOnClickListener(QuizActionClickListener(this, 9))
        subtitleBtn.setOnClickListener(QuizActionClickListener(this, 10))
        speedChangeBtn.setOnClickListener(QuizActionClickListener(this, 11))
        playExampleBtn.setOnClickListener(QuizActionClickListener(this, 12))
        playExampleBtnOpen.setOnClickListener(QuizActionClickListener(this, 0))
        playUserVoiceBtn.setOnClickListener(QuizActionClickListener(this, 1))
        playUserVoiceBtnOpen.setOnClickListener(QuizActionClickListener(this, 2))
        retryBtn.setOnClickListener(QuizActionClickListener(this, 3))
        retryBtnOpen.setOnClickListener(QuizActionClickListener(this, 5))
        nextBtn.setOnClickListener(QuizActionClickListener(this, 6))
        nextBtnOpen.setOnClickListener(QuizActionClickListener(this, 7))

        return view
    }


    /**
     * A failure while stopping the scorer is logged, so super.cancelPendingCallbacks still runs.
     */
    override fun cancelPendingCallbacks() {
        try {
            speechScorer?.stop()
        } catch (e: Throwable) {
            Timber.e(e)
        }

        super.cancelPendingCallbacks()
    }

    /**
     * Each step is guarded so that repeated calls set up the player and the WebView only once,
     * while the views and the title are refreshed on every call.
     */
    override fun displayQuiz() {
        super.displayQuiz()
        try {
            // A null mediaObserver means no attached player yet. The new fragment is added and
            // adopted, and the question audio is loaded for it.
            if (playerFragment.mediaObserver == null) {
                val fragment = PlayerFragment()
                val transaction = parentFragmentManager.beginTransaction()
                transaction.add(R.id.player_container, fragment, null)
                transaction.commit()
                playerFragment = fragment
                // commit() runs asynchronously, so the new fragment may not be attached yet when
                // the observer is set and the audio is loaded.
                fragment.mediaObserver = this
                loadQuestionAudio()
            }
            // initScorer does real work only while the evaluator has no listener, so calling it
            // each time is cheap.
            initScorer()

            // A null url means the page was never loaded. Loading it, making it transparent,
            // enabling JavaScript and setting the client therefore happen once per WebView.
            if (questionWordWebView.url == null) {
                questionWordWebView.loadUrl("file:///android_asset/html/shadowing/shadowing.html")
                questionWordWebView.setBackgroundColor(Color.TRANSPARENT)
                questionWordWebView.settings.javaScriptEnabled = true
                questionWordWebView.webViewClient = DispatchingWebViewClient(this, DispatchingWebViewClient.KIND_SHADOWINGFRAGMENT)
            }
            resetViews()
            // Only the first quiz in arrQuiz is used. A null quizSet skips the title, and an empty
            // list throws, which is then logged below.
            quizSet?.arrQuiz?.get(0)?.apply {
                explainLabel.text = titleQuestion
            }
        } catch (e: Throwable) {
            // Any failure is logged and leaves the remaining steps undone, so the screen can be
            // only partly set up.
            Timber.e(e)
        }
    }

    /**
     * After the base setup, copies the first quiz's word into the first selection's correctAnswer,
     * so that selection carries the expected text.
     */
    override fun setQuiz(
        entity: QuizSetEntity,
        quizView: QuizViewEntity?,
        isAddSelect: Boolean
    ) {
        super.setQuiz(entity, quizView, isAddSelect)
        try {
            val quizEntity = entity.arrQuiz.get(0)
            // If selections[0] is another type, the cast throws and the exception is logged, and
            // correctAnswer is left unset.
            val selectEntity = selections.get(0) as QuizSelectionAndAnserEntity
            selectEntity.correctAnswer = quizEntity.word
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }

    /**
     * Each tap moves one step through the cycle and refreshes both the WebView text and the button
     * image. For example, from OFF a tap shows the English word and the English button image.
     */
    fun toggleSubtitle() {
        when (subtitleMode) {
            SubtitleMode.ENGLISH -> {
                subtitleMode = SubtitleMode.JAPANESE
                showSubtitle(subtitleMode)
                subtitleBtn.setImageResource(R.drawable.subtitle_japanese_btn)
            }

            SubtitleMode.JAPANESE -> {
                subtitleMode = SubtitleMode.OFF
                showSubtitle(subtitleMode)
                subtitleBtn.setImageResource(R.drawable.subtitle_off_btn)
            }

            SubtitleMode.OFF -> {
                subtitleMode = SubtitleMode.ENGLISH
                showSubtitle(subtitleMode)
                subtitleBtn.setImageResource(R.drawable.subtitle_english_btn)
            }
        }
    }

    /**
     * Returns the replay buttons to their ready state and detaches this fragment from the player,
     * so later playback events no longer reach it.
     */
    override fun onDismiss() {
        setFeedbackState(FeedbackState.READY_FEEDBACK)
        viewModel.playerHolder.listener = null
    }

    /**
     * Builds the audio URI from the set's alcSkuId and the first quiz's audio name. With no
     * quizSet it returns without loading anything.
     */
    fun loadQuestionAudio() {
        val q = quizSet ?: return
        val audioPath = AppHelpers.getTargetFileUri(
            requireContext(),
            AudioKind.AUDIO,
            q.alcSkuId,
            q.arrQuiz.get(0).audio
        )
        viewModel.loadMedia(audioPath, requireContext())
    }

    /**
     * A two-state toggle: READY_FEEDBACK starts the example and PLAYING_EXAMPLE stops it. While
     * the user's voice is playing, a tap does nothing.
     */
    fun togglePlayExample() {
        val state = feedbackState
        if (state == FeedbackState.READY_FEEDBACK) {
            playExampleBtn.setImageResource(2131230937)
            playExampleBtnOpen.setImageResource(2131230937)
            // The listener is registered before start so that events from this playback reach the
            // fragment. The audio is reloaded because the player may still hold the user's
            // recording.
            viewModel.playerHolder.listener = this
            loadQuestionAudio()
            viewModel.start()
            setFeedbackState(FeedbackState.PLAYING_EXAMPLE)
        } else if (state == FeedbackState.PLAYING_EXAMPLE) {
            playExampleBtn.setImageResource(2131230936)
            playExampleBtnOpen.setImageResource(2131230936)
            viewModel.playerHolder.listener = null
            viewModel.stop()
            setFeedbackState(FeedbackState.READY_FEEDBACK)
        }
    }

    /**
     * The same toggle for the user's recording: READY_FEEDBACK starts it, PLAYING_USER_VOICE stops
     * it, and a tap during example playback does nothing.
     */
    fun togglePlayUserVoice() {
        val state = feedbackState
        if (state == FeedbackState.READY_FEEDBACK) {
            playUserVoiceBtn.setImageResource(2131230939)
            playUserVoiceBtnOpen.setImageResource(2131230939)
            viewModel.playerHolder.listener = this
            // Creates the shared evaluator when none exists, so recordFilePath can be read even
            // before any recording has been made.
            if (SpeechEvaluator.instance == null) {
                val evaluator = SpeechEvaluator()
                evaluator.refText = ""
                evaluator.userId = ""
                evaluator.lastResult = ""
                evaluator.coreType = "en.sent.score"
                SpeechEvaluator.instance = evaluator
            }
            val scorer = SpeechEvaluator.instance!!
            // Plays whatever file the evaluator's recordFilePath points to.
            val uri = Uri.parse(scorer.recordFilePath)
            viewModel.loadMedia(uri!!, requireContext())
            (viewModel.playerHolder.player as ExoPlayer?)?.setVolume(1.2f)
            (viewModel.playerHolder.player as ExoPlayer?)?.setVolume(1.0f)
            viewModel.start()
            setFeedbackState(FeedbackState.PLAYING_USER_VOICE)
        } else if (state == FeedbackState.PLAYING_USER_VOICE) {
            playUserVoiceBtn.setImageResource(2131230938)
            playUserVoiceBtnOpen.setImageResource(2131230938)
            viewModel.playerHolder.listener = null
            viewModel.stop()
            setFeedbackState(FeedbackState.READY_FEEDBACK)
        }
    }

    /**
     * Ensures the shared evaluator exists and, when no screen has claimed it, claims it and
     * initialises its engine.
     */
    fun initScorer() {
        // A new evaluator starts with empty texts and the "en.sent.score" core type, which the
        // block below replaces as soon as it claims the instance.
        if (SpeechEvaluator.instance == null) {
            val evaluator = SpeechEvaluator()
            evaluator.refText = ""
            evaluator.userId = ""
            evaluator.lastResult = ""
            evaluator.coreType = "en.sent.score"
            SpeechEvaluator.instance = evaluator
        }
        val scorer = SpeechEvaluator.instance!!
        // A null listener marks an instance that has not been initialised for a live screen, so
        // init runs again only after the listener has been cleared.
        if (scorer.listener == null) {
            scorer.listener = this
            scorer.coreType = "en.pred.score"
            // VAD is turned on here at engine init, but startRecording turns it off before each
            // recording.
            scorer.isVadEnabled = true
            // The config is built from the current settings first, so coreType and isVadEnabled
            // must be set before this line.
            val config = scorer.buildConfig(requireContext())
            scorer.initEngine(requireContext(), config)
        }
    }

    /**
     * Reloads the question audio, starts it, rewinds to 0 and puts the question panel back. Any
     * failure is only logged.
     */
    fun resetQuiz() {
        try {
            loadQuestionAudio()
            viewModel.start()
            viewModel.seekTo(0)

            resetViews()
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }

    fun submitAnswer() {
        try {
            // Does nothing until the base class reports that playback has started, and also when
            // there is no first quiz.
            if (!isPlaybackStarted) return
            val quizEntity = quizSet?.arrQuiz?.get(0) ?: return
            val selectEntity = selections.get(0) as QuizSelectionAndAnserEntity
            // For example, selectedIndex 0 stores "" and selectedIndex 1 stores quizEntity.word.
            val selectAnswer = if (selectedIndex == 0) "" else quizEntity.word
            selectEntity.selectedAnswer = selectAnswer
            // The result is kept hidden and the guidance display is refreshed for the new answer.
            selectEntity.showResult = false
            updateGuidanceVisibility()
        } catch (e: Throwable) {

            Timber.e(e)
        }
    }

    fun setFeedbackState(newState: FeedbackState) {
        // The update is posted to the main thread, so feedbackState changes only after the
        // caller's current main-thread work has finished.
        GlobalScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, throwable -> Timber.e(throwable) }) {
            feedbackState = newState
            // The first value enables the example buttons and label, the second the user-voice
            // buttons. For example, PLAYING_EXAMPLE leaves the example buttons enabled and
            // disables the user-voice buttons.
            val (playExample: Boolean, opponent: Boolean) = when (feedbackState) {
                FeedbackState.READY_FEEDBACK -> true to true
                FeedbackState.PLAYING_EXAMPLE -> true to false
                FeedbackState.PLAYING_USER_VOICE -> false to true
            }
            playExampleBtn.isEnabled = playExample
            playExampleLabel.isEnabled = playExample
            playExampleBtnOpen.isEnabled = playExample
            playUserVoiceBtn.isEnabled = opponent
            playUserVoiceBtnOpen.isEnabled = opponent
            // Retry is enabled in every feedback state.
            retryBtn.isEnabled = true
        }
    }

    /**
     * Reports a recording failure through ErrorReporter, cancels any active evaluator recording
     * and returns the screen to READY_QUESTION.
     */
    override fun onRecordError(errorMessage: Int) {
        if (activity != null) {
            val currentActivity = activity
            // Reporting and cleanup run only while the fragment has an activity that is not
            // destroyed.
            if (currentActivity == null || !currentActivity.isDestroyed) {
                val dialogType = ConfirmOption.DEFAULT
                // -99: microphone permission was not granted
                if (errorMessage == -99) {
                    quizActivity?.let {
                        val message = AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.audioRecordPremissionError)
                        ErrorReporter.report(it, Exception(message), dialogType)
                    }
                } else if (errorMessage == 41030) {
                    quizActivity?.let {
                        val message = AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.unknown)
                        ErrorReporter.report(it, Exception(message), dialogType)
                    }
                } else {
                    // Any other code is reported as a record error with the raw code appended. For
                    // example, 7 gives the key followed by "_errorMessage: 7".
                    quizActivity?.let {
                        val message = AppHelpers.buildResultEntityKey(
                            LogLevel2.WARNING, ErrorCode.audioRecordError
                        ) + "_errorMessage: " + errorMessage
                        ErrorReporter.report(it, Exception(message), dialogType)
                    }
                }
                // The cancel and the state reset are wrapped so that a failure in either still
                // lets the animation be cleared below.
                try {
                    speechScorer?.let {
                        it.cancel()
                        it.recording = false
                    }
                    setRecordState(RecordState.READY_QUESTION)
                } catch (e: Throwable) {
                    Timber.e(e)
                }
                GlobalScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, throwable -> Timber.e(throwable) }) {
                    recordBtnEffect.clearAnimation()
                }
            }
        }
    }

    /**
     * Only IN_RECORDING hides the start button and shows the cancel button. Every other state does
     * the reverse and stops the pulsing effect.
     */
    fun setRecordState(newState: RecordState) {
        GlobalScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, throwable -> Timber.e(throwable) }) {
            recordState = newState
            val recording = newState == RecordState.IN_RECORDING
            startRecordBtn.visibility = if (recording) View.INVISIBLE else View.VISIBLE
            cancelRecordBtn.visibility = if (recording) View.VISIBLE else View.INVISIBLE
            if (!recording) {
                recordBtnEffect.clearAnimation()
            }
        }
    }

    fun showSubtitle(subtitleMode: SubtitleMode) {
        // Without a first quiz nothing is shown. OFF sends an empty string and shows the label
        // instead of text.
        val quizEntity = quizSet?.arrQuiz?.get(0) ?: return
        val subtitlesText: String
        when (subtitleMode) {
            SubtitleMode.ENGLISH -> {
                subtitlesText = quizEntity.word
                subtitleOffLabel.visibility = View.INVISIBLE
            }

            SubtitleMode.JAPANESE -> {
                subtitlesText = quizEntity.wordJa
                subtitleOffLabel.visibility = View.INVISIBLE
            }

            SubtitleMode.OFF -> {
                subtitleOffLabel.visibility = View.VISIBLE
                subtitlesText = ""
            }
        }
        // Line breaks are removed, and the text is passed to setQuestionWord in the loaded page.
        // The result callback is ignored.
        questionWordWebView.evaluateJavascript(
            "setQuestionWord(`${
                subtitlesText.replace("\n", "").replace("\r", "")
            }`);"
        ) { }
    }

    /**
     * Only logs; voice input causes no UI change here.
     */
    override fun onInputVoice() {
        Timber.i("Test")
        Timber.d("QuizSh1: inputVoice")
    }

    fun setSpeed(newSpeed: SpeedMode) {
        // X_075 shows the 0.75 image and any other mode shows the 100 image.
        val speedChangeImgResId =
            if (newSpeed == SpeedMode.X_075) R.drawable.speed_075 else R.drawable.speed_100
        speedChangeBtn.setImageResource(speedChangeImgResId)
        (viewModel.playerHolder.player as ExoPlayer?)?.setPlaybackSpeed(newSpeed.speed)
        speedMode = newSpeed
    }

    /**
     * Shows the question panel, hides both feedback panels and sets the record state to
     * READY_QUESTION.
     */
    fun resetViews() {
        val state = RecordState.READY_QUESTION
        questionMainView.visibility = View.VISIBLE
        feedbackMainView.visibility = View.INVISIBLE
        feedbackMainScrollViewOpen.visibility = View.INVISIBLE
        setRecordState(state)
        // Once the player fragment is prepared, player events go back to it instead of to this
        // fragment, which the replay toggles may have registered.
        playerFragment.let {
            if (it.isPrepared) {
                it.viewModel.playerHolder.listener = it
            }
        }

    }

    override fun onRecordEnd() {
    }

    /**
     * Starts the star animation on one view, attaching a FadeInAnimationListener that is given the
     * star.
     */
    fun animateStar(star: ImageView) {
        val animation = AnimationUtils.loadAnimation(context, R.anim.shadowing_star_animation)
        animation.setAnimationListener(FadeInAnimationListener(star, 1))
        star.startAnimation(animation)
    }

    /**
     * Makes the recording effect visible. Its animation is started separately in startRecording.
     */
    override fun onRecordStart() {
        GlobalScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, throwable -> Timber.e(throwable) }) {
            recordBtnEffect.visibility = View.VISIBLE
        }
    }

    /**
     * When not recording, moves to READY_RECORDING and plays the question audio from the start.
     * When recording, stops the evaluator on a background coroutine. In both cases any replay
     * state is reset to READY_FEEDBACK.
     */
    fun updateOverallLabel() {
        // recordState can lag behind a setRecordState call that has just been made, because that
        // call's update is posted.
        if (recordState != RecordState.IN_RECORDING) {
            setRecordState(RecordState.READY_RECORDING)
            viewModel.start()
            viewModel.seekTo(0)
        } else {
            GlobalScope.launch(CoroutineExceptionHandler { _, throwable -> Timber.e(throwable) }) {
                speechScorer?.stop()
            }
        }
        if (feedbackState != FeedbackState.READY_FEEDBACK) {
            setFeedbackState(FeedbackState.READY_FEEDBACK)
        }
    }

    /**
     * Without microphone permission, this goes straight to onRecordError(-99) and nothing is
     * recorded.
     */
    fun startRecording() {
        val permissionCheckResult = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO)
        if (permissionCheckResult != PackageManager.PERMISSION_GRANTED) {
            onRecordError(-99)
        } else {
            // Without a first quiz the method returns after the permission check, and nothing is
            // recorded.
            val quiz = quizSet?.arrQuiz?.get(0) ?: return
            if (SpeechEvaluator.instance == null) {
                val evaluator = SpeechEvaluator()
                evaluator.refText = ""
                evaluator.userId = ""
                evaluator.lastResult = ""
                evaluator.coreType = "en.sent.score"
                SpeechEvaluator.instance = evaluator
            }
            val scorer = SpeechEvaluator.instance!!
            // Keeps a reference so the stop and cancel paths can reach the evaluator, and becomes
            // its listener for this recording.
            speechScorer = scorer
            scorer.coreType = "en.pred.score"
            scorer.isVadEnabled = false
            scorer.listener = this
            // The punctuation-free sentence is written back into quiz.question, so later reads see
            // the cleaned text, and it becomes the evaluator's reference text.
            val sentence = quiz.question.clearPunctuation()
            quiz.question = sentence
            scorer.refText = sentence
            scorer.startRecording(requireContext())

            setRecordState(RecordState.IN_RECORDING)

            val animation: Animation =
                AnimationUtils.loadAnimation(context, R.anim.shadowing_recorder_animation)
            recordBtnEffect.startAnimation(animation)

            // After recording begins, the question audio is reloaded, rewound and stopped, so it
            // is not playing while the user speaks.
            loadQuestionAudio()
            viewModel.seekTo(0)
            (viewModel.playerHolder.player as ExoPlayer?)?.stop()

        }
    }

    /**
     * Clears the evaluator's listener only if this fragment still holds it. A screen that has
     * since claimed it keeps it, and a cleared listener makes the next initScorer initialise the
     * engine again.
     */
    override fun onDestroy() {
        SpeechEvaluator.instance?.let {
            if (it.listener === this) {
                it.listener = null
            }
        }
        super.onDestroy()
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
