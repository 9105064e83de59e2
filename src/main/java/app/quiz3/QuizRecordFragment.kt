/*
 * Runs a spoken-answer question from the first entry of quizSet.arrQuiz. displayQuiz fills the
 * labels, picks alignment and text sizes from the script and word count, and registers this
 * fragment with the SpeechEvaluator singleton the first time. startRecording checks the microphone
 * permission and counts takes against MAX_ATTEMPTS. It then hands the cleaned reference text to
 * the evaluator, starts it and launches a timeout job that stops it. setRecordState switches the
 * views between the waiting, requesting, recording and answered states on the main thread.
 * Evaluator errors go to onRecordError, which shows the conflict panel or reports the error, logs
 * an analytics event and returns to waiting.
 */
package app.quiz3

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.analytics.FirebaseAnalyticsHolder
import app.error.ErrorReporter
import app.permission3.ConfirmOption
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.permission3.clearPunctuation
import app.speech.ScoreListener
import app.speech.SpeechEvaluator
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.QuizSelectionAndAnserEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizSetEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizViewEntity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class QuizRecordFragment : QuizFragment(), ScoreListener {
    /**
     * The timeout coroutine from startRecording; stopRecording and cancelRecordJob cancel it so an
     * old timeout cannot reset a later take.
     */
    var recordJob: Job? = null
    private lateinit var lblHint: TextView
    lateinit var recordEffect: ImageView

    private lateinit var resultLayout: ConstraintLayout
    lateinit var conflictView: ConstraintLayout
    lateinit var lblConflictMessage: TextView
    private lateinit var waveOne: ImageView
    private lateinit var waveTwo: ImageView
    private lateinit var waveThree: ImageView
    private lateinit var btnClose: ImageButton
    private lateinit var conflictRetyrBtn: Button
    var selectionList = emptyList<QuizSelectionAndAnserEntity>()
    lateinit var lblTitle: TextView
    lateinit var lblQuiz: TextView
    lateinit var lblDetail: TextView
    lateinit var btnRecord: ImageButton
    lateinit var btnCancel: ImageButton
    private lateinit var lblRecordHint: TextView
    private lateinit var recordPanel: ConstraintLayout
    private lateinit var btnRetry: Button
    private lateinit var btnNext: Button
    private lateinit var btnPlayUserVoice: ImageButton
    /**
     * Overwritten on every take by startRecording from the reference text length; 7000 is also the
     * value for short texts.
     */
    var recordTimeoutMs = 7000L
    private var isCenterAligned = false
    /**
     * displayQuiz sets these together with isCenterAligned, for example 28 and 14 for Japanese
     * text or for three words or fewer.
     */
    var quizTextSize = 24.0f
    var detailTextSize = 15.0f

    companion object {
        /**
         * Index of the only entry this fragment reads from quizSet.arrQuiz and
         * selections.
         */
        private const val INITIAL_FLAG = 0

        /** The takes a question allows, counted down in the record hint. */
        private const val MAX_ATTEMPTS = 3
    }

    /** The takes started on this question. */
    private var attempts = 0

    /**
     * togglePlayback flips whichever state is current, so if nothing is playing this call starts
     * playback; in both cases the buttons end up enabled.
     */
    override fun onDismiss() {
        togglePlayback()
        setButtonsEnabled(true)
    }

    override fun cancelPendingCallbacks() {
        // Acts only while the host activity is alive, and stops the take and its timeout before
        // the superclass cleanup runs.
        if (activity != null && activity?.isDestroyed != true) {
            stopRecording()
            super.cancelPendingCallbacks()
        }

    }

    override fun displayQuiz() {
        super.displayQuiz()
        // Only index 0 is read; a null quizSet or arrQuiz ends here, after the superclass has
        // shown its part.
        val question = quizSet?.arrQuiz?.get(INITIAL_FLAG) ?: return
        val evaluator = SpeechEvaluator.getInstance()
        // The engine is built and initialised only when no listener is registered yet, so later
        // questions reuse it; startRecording sets the listener again before each take.
        if (evaluator.listener == null) {
            evaluator.listener = this
            evaluator.coreType = "en.sent.score"
            evaluator.isVadEnabled = true
            val config = evaluator.buildConfig(requireContext())
            evaluator.initEngine(requireContext(), config)
        }
        lblTitle.text = question.titleQuestion
        val text = question.question
        lblQuiz.text = question.question
        lblDetail.text = question.questionSub
        // Japanese text (kanji or kana) is always centered
        if (Regex("[\\p{InCjkUnifiedIdeographs}\\p{InHiragana}\\p{InKatakana}]+").containsMatchIn(text)) {
            isCenterAligned = true
            lblQuiz.gravity = Gravity.CENTER
            quizTextSize = 28.0f
            detailTextSize = 14.0f
        } else {
            // Longer sentences are left aligned and shown smaller
            val words = text.split(" ")
            if (words.size > 3) {
                isCenterAligned = false
                lblQuiz.gravity = Gravity.START
                lblDetail.gravity = Gravity.START
                quizTextSize = 23.0f
                detailTextSize = 14.0f
                if (words.size > 21) {
                    quizTextSize = 18.0f
                    detailTextSize = 11.0f
                } else if (words.size > 7) {
                    quizTextSize = 21.0f
                    detailTextSize = 13.0f
                }
            } else {
                isCenterAligned = true
                lblQuiz.gravity = Gravity.CENTER
                lblDetail.gravity = Gravity.CENTER
                quizTextSize = 28.0f
                detailTextSize = 14.0f
            }
        }
        // Each newly shown question hides the conflict panel and returns to the waiting state with
        // the remaining-takes hint.
        conflictView.visibility = View.GONE
        setRecordState(QuizViewState.WAIT_RECORD)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout
        val view = inflater.inflate(R.layout.fragment_quiz_record, container, false)
        lblTitle = view.findViewById(R.id.lblTitle)!!
        lblQuiz = view.findViewById(R.id.lblQuiz)!!
        lblDetail = view.findViewById(R.id.lblDetail)!!
        btnRecord = view.findViewById(R.id.btnRecord)!!
        recordPanel = view.findViewById(R.id.recordPanel)!!
        btnPlayUserVoice = view.findViewById(R.id.btnPlayUserVoice)!!
        lblRecordHint = view.findViewById(R.id.lblRecordHint)!!
        btnRetry = view.findViewById(R.id.btnRetry)!!
        btnNext = view.findViewById(R.id.btnNext)!!
        btnClose = view.findViewById(R.id.btnClose)!!
        conflictRetyrBtn = view.findViewById(R.id.btnConflictRetry)!!
        btnCancel = view.findViewById(R.id.btnCancel)!!
        conflictView = view.findViewById(R.id.conflictView)!!
        lblConflictMessage = view.findViewById(R.id.lblConflictMessage)!!
        lblHint = view.findViewById(R.id.lblHint)!!
        recordEffect = view.findViewById(R.id.effectView)!!
        waveOne = view.findViewById(R.id.imageWave1)!!
        waveTwo = view.findViewById(R.id.imageWave2)!!
        waveThree = view.findViewById(R.id.imageWave3)!!
        resultLayout = view.findViewById(R.id.resultLayout)!!
        btnRecord.setOnClickListener {
            startRecording()
        }

        // stopRecording already switches to WAIT_RECORD; this launch repeats that and also hides
        // the result layout.
        btnCancel.setOnClickListener {
            stopRecording()
            lifecycleScope.launch {
                setRecordState(QuizViewState.WAIT_RECORD)
                resultLayout.visibility = View.GONE
            }

        }
        btnPlayUserVoice.setOnClickListener {
            // Toggle playback state
            togglePlayback()
        }

        btnRetry.setOnClickListener {
            setRecordState(QuizViewState.WAIT_RECORD)
            onRetry()
        }
        btnNext.setOnClickListener {
        }

        btnClose.setOnClickListener {
            conflictView.visibility = View.GONE
        }
        // Only resets the views to waiting; a new take still needs a tap on the record button.
        conflictRetyrBtn.setOnClickListener {
            setRecordState(QuizViewState.WAIT_RECORD)
        }
        return view
    }

    /**
     * Waits 400 ms and then, if the current recorder reports it is not recording, stops it and
     * returns to waiting. With a null recorder the check is false and nothing changes. The
     * coroutine runs in GlobalScope, so it is not tied to the fragment's lifecycle.
     */
    override fun onEvaluationStart() {
        GlobalScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, throwable -> Timber.e(throwable) }) {
            delay(400)

            try {
                if (recorder?.recording?.not() == true) {
                    stopRecording()
                    setRecordState(QuizViewState.WAIT_RECORD)
                }
            } catch (e: Exception) {
                Timber.e(e)
            }

        }

    }

    /**
     * Loads the evaluator's last recordFilePath into the view model's player as a Uri.
     * togglePlayback changes the 1.2 speed set here to 1.0 right after.
     */
    private fun preparePlayback() {
        val recorderInstance = SpeechEvaluator.getInstance()
        val audioPath = recorderInstance.recordFilePath
        val uri = Uri.parse(audioPath)
        viewModel.loadMedia(uri, requireContext())
        viewModel.playerHolder.player?.setPlaybackSpeed(1.2f)
    }

    private var playState = PlayState.STOP

    /**
     * playState is assigned first in each branch, so if a later call throws, the Throwable is only
     * logged and the new state stays in place. Starting playback registers this fragment as the
     * player listener and disables retry/next. Stopping clears the listener, pauses the player and
     * enables the buttons again.
     */
    fun togglePlayback() {
        try {
            if (playState == PlayState.STOP) {
                playState = PlayState.PLAYING
                btnPlayUserVoice.setImageResource(R.drawable.icon_stop)
                viewModel.playerHolder.listener = this
                preparePlayback()
                viewModel.playerHolder.player?.setPlaybackSpeed(1.0f)
                viewModel.stopPlayer()
                setButtonsEnabled(false)
            } else if (playState == PlayState.PLAYING) {
                playState = PlayState.STOP
                btnPlayUserVoice.setImageResource(R.drawable.icon_play)
                viewModel.playerHolder.listener = null
                viewModel.pause()
                setButtonsEnabled(true)
            }
        } catch (t: Throwable) {
            Timber.e(t)
        }


    }


    /**
     * Does nothing when there is no question at index 0. Otherwise the view changes are posted to
     * the main thread, so callers on any thread, such as the timeout job, may use it. The change
     * takes effect after the current main-thread work, not before this call returns.
     */
    fun setRecordState(questionState: QuizViewState, score: Int? = null) {
        val question = quizSet?.arrQuiz?.get(INITIAL_FLAG)
        question?.run {
            GlobalScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, throwable -> Timber.e(throwable) }) {
                when (questionState) {
                    QuizViewState.IN_RECORD -> {
                        // Update UI when in recording

                        resultLayout.visibility = View.GONE
                        recordEffect.visibility = View.VISIBLE
                        btnCancel.visibility = View.VISIBLE
                        btnRecord.visibility = View.GONE

                        lblRecordHint.text = getString(R.string.speak)

                        // Update content description for recording

                        btnRecord.contentDescription = getString(R.string.ac_send_record)

                        // Hide playback UI and buttons
                        recordPanel.visibility = View.GONE
                        waveOne.visibility = View.GONE
                        waveTwo.visibility = View.GONE
                        waveThree.visibility = View.GONE
                        setButtonsEnabled(false)
                    }

                    QuizViewState.ANSWERED -> {
                        // Handle UI update after answering

                        btnCancel.visibility = View.GONE
                        btnRecord.visibility = View.GONE
                        recordPanel.visibility = View.VISIBLE

                        // Show the playback button for replaying the answer
                        btnPlayUserVoice.visibility = View.VISIBLE
                        btnPlayUserVoice.contentDescription = getString(R.string.ac_playback)
                        // Update hint text if necessary
                        lblRecordHint.text = String.format(getString(R.string.answerHint), score)
                        if (score != null) {
                            setBackgroundColorBasedOnScore(score)
                        }

                        // Enable buttons for further actions (retry, next)
                        btnRetry.isEnabled = true
                        btnNext.isEnabled = true

                    }

                    QuizViewState.WAIT_RECORD -> {
                        // Handle UI when waiting for record

                        btnRecord.visibility = View.VISIBLE
                        btnCancel.visibility = View.GONE

                        // Hide playback UI and retry/next buttons
                        btnPlayUserVoice.visibility = View.GONE
                        // Shows the takes left, for example 3 - 1 = 2 after the first take; retry
                        // and next are disabled until an answer arrives.
                        lblRecordHint.text = String.format(getString(R.string.attemptRemaining), MAX_ATTEMPTS - attempts)
                        btnRecord.visibility = View.VISIBLE
                        btnRecord.setImageResource(R.drawable.microphone_icon)
                        btnRecord.contentDescription = getString(R.string.ac_send_record)
                        recordPanel.visibility = View.GONE
                        waveOne.visibility = View.GONE
                        waveTwo.visibility = View.GONE
                        waveThree.visibility = View.GONE
                        setButtonsEnabled(false)
                    }

                    QuizViewState.REQUESTING_RECORD -> {
                        btnRecord.setImageResource(R.drawable.loading_indicator)
                        btnRecord.contentDescription = getString(R.string.ac_waiting)
                        setButtonsEnabled(false)


                    }
                    // The other renderer's states (quizStateUpdate) leave these views untouched.
                    else -> {}
                }
            }
        }
    }

    /** The record hint's background tells the take's score: green from 80, orange from 50, red below. */
    private fun setBackgroundColorBasedOnScore(score: Int) {
        // Boundaries: 80 gives green, 79 and 50 give orange, 49 gives red.
        val color = when {
            score >= 80 -> R.color.green
            score >= 50 -> R.color.orange
            else -> R.color.red
        }
        lblRecordHint.setBackgroundColor(ContextCompat.getColor(requireContext(), color))
    }

    /**
     * Each button's background follows its enabled flag, so the enabled look and behaviour always
     * change together.
     */
    private fun setButtonsEnabled(enabled: Boolean) {
        btnRetry.isEnabled = enabled
        btnNext.isEnabled = enabled

        if (btnRetry.isEnabled) {
            btnRetry.setBackgroundResource(R.drawable.next_button_drawable)
        } else {
            btnRetry.setBackgroundResource(R.drawable.next_button_disabled)
        }

        if (btnNext.isEnabled) {
            btnNext.setBackgroundResource(R.drawable.answer_button_drawable)
        } else {
            btnNext.setBackgroundResource(R.drawable.answer_button_disabeld)
        }
    }


    var pendingCount: Int = 0


    /**
     * Copies the first question's word into the first selection's correctAnswer; an empty arrQuiz
     * or selections list throws here.
     */
    override fun setQuiz(questionSet: QuizSetEntity, result: QuizViewEntity?, isResume: Boolean) {
        super.setQuiz(questionSet, result, isResume)
        val question = questionSet.arrQuiz[INITIAL_FLAG]
        selections[INITIAL_FLAG].correctAnswer = question.word

    }

    var recorder: SpeechEvaluator? = null
    /**
     * A missing microphone permission goes to onRecordError(-99), which reports and resets without
     * launching a timeout. A missing question or used-up takes return silently before attempts is
     * incremented.
     */
    fun startRecording() {
        try {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.RECORD_AUDIO
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                onRecordError(-99)
                return
            }

            val question = quizSet?.arrQuiz?.get(INITIAL_FLAG) ?: return
            if (attempts >= MAX_ATTEMPTS) return
            attempts++
            val evaluator = SpeechEvaluator.getInstance()
            recorder = evaluator
            // The cleaned text is written back into question.correct, so the stored question keeps
            // the stripped form and later takes reuse it.
            question.correct = question.correct.clearPunctuation()

            // Longer sentences get more time to be read out
            recordTimeoutMs = when {
                question.correct.length > 200 -> 15000L
                question.correct.length > 100 -> 12000L
                question.correct.length > 50 -> 10000L
                else -> 7000L
            }
            evaluator.coreType = "en.sent.score"
            evaluator.isVadEnabled = true
            evaluator.listener = this
            evaluator.refText = question.correct
            setRecordState(QuizViewState.IN_RECORD)
            evaluator.startRecording(requireContext())
        } catch (t: Throwable) {
            Timber.e(t)
        }

        // Launched even when the try block above caught an error. After the delay it stops the
        // take and switches the views back on the main thread; cancelling the job during the delay
        // skips both steps.
        recordJob = launch(CoroutineExceptionHandler { _, throwable -> Timber.e(throwable) }) {
            delay(recordTimeoutMs)
            try {
                stopRecording()
                withContext(Dispatchers.Main) {
                    setRecordState(QuizViewState.WAIT_RECORD)
                }
            } catch (t: Throwable) {
                Timber.e(t)
            }

        }
    }


    /**
     * Order: first the views go back to waiting, then the timeout job is cancelled, then the
     * evaluator is cancelled and marked as not recording. With a null recorder only the first two
     * steps run.
     */
    private fun stopRecording() {
        setRecordState(QuizViewState.WAIT_RECORD)
        if (recordJob?.isActive == true) {
            recordJob?.cancel()
        }
        recorder?.run {
            cancel()
            recording = false
        }
    }


    /**
     * Ignored once the activity is gone. The code 41030 only shows the conflict panel, -99 is the
     * code startRecording passes for a missing permission, and any other code is reported with its
     * number. Every handled code is then logged as an analytics event, the take is stopped and
     * recorder is cleared.
     */
    override fun onRecordError(errorMessage: Int) {
        if (activity == null || activity?.isDestroyed == true) return
        val level = ConfirmOption.OK
        when (errorMessage) {
            41030 -> {
                GlobalScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, throwable -> Timber.e(throwable) }) {
                    conflictView.visibility = View.VISIBLE
                }
            }

            -99 -> {
                quizActivity?.run {
                    ErrorReporter.report(this, Exception("${LogLevel2.WARNING}_${ErrorCode.audioRecordPremissionError}"), level)
                }
            }

            else -> {
                quizActivity?.run {
                    ErrorReporter.report(this, Exception("${LogLevel2.WARNING}_${ErrorCode.audioRecordError}_errorMessage: $errorMessage"), level)
                }
            }
        }
        FirebaseAnalyticsHolder.analytics.logEvent("lanvatia_error", bundleOf("value" to errorMessage.toString()))
        stopRecording()
        setRecordState(QuizViewState.WAIT_RECORD)
        recorder = null

    }

    /**
     * Cancels only the timeout; the evaluator keeps recording until stopRecording or an error
     * stops it.
     */
    fun cancelRecordJob() {
        try {
            recordJob?.cancel()
        } catch (t: Throwable) {
            Timber.e(t)
        }

    }

    override fun onRetry() {
    }

    /**
     * Only hides the conflict panel, posted to the main thread so it can be called from any
     * thread.
     */
    fun startJob() {
        GlobalScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, throwable -> Timber.e(throwable) }) {
            conflictView.visibility = View.GONE
        }
    }
}
