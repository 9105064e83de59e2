/*
 * Base quiz screen that holds the current quiz set, its view settings and the timer fragment, and
 * runs the time-up setup and the timer loop as coroutines on its own scope. That scope is
 * Dispatchers.Main plus a SupervisorJob, so every launch runs on the main thread. setQuiz must
 * store quizSet and quizView before setupTimeUp runs, since QuizTimeUpCoroutine returns early when
 * either is null. QuizTimeUpCoroutine registers this fragment as the listener of the player holder
 * and the timer, and its callbacks here stop the player, reset the timer or reopen the quiz.
 */
package app.quiz3

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import app.audio2.VolumeWarningListener
import app.common.AppHelpers
import app.error.ErrorReporter
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.QuizEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizSelectionAndAnserEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizSetEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizViewEntity
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import timber.log.Timber
import app.lanbelix.viewflow.TextFieldStateHolder as TimeUpMode
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlin.properties.Delegates

open class QuizFragment : HiltBaseFragment(), EnabledCallback, CoroutineScope, VolumeWarningListener {
    var quizActivity: QuizActivity? = null
    var selections = listOf<QuizSelectionAndAnserEntity>()
    val viewModel: PlayerViewModel by activityViewModels()
    internal var timer: TimerFragment? = null
    internal var guidanceView: View? = null
    internal var quizSet: QuizSetEntity? = null
    internal var quizView: QuizViewEntity? = null
    var startTime = Date()
    internal var isTimerEnabled = false
    internal var isPlaybackStarted = false

    /**
     * Set in onCreate only when arguments exist; Delegates.notNull throws IllegalStateException if
     * it is read before that.
     */
    private var resLayoutId: Int by Delegates.notNull()
    internal var audioReady = false

    /**
     * Parent of every coroutine launched here; as a SupervisorJob, one child's failure cancels
     * neither it nor the other children.
     */
    private val job = SupervisorJob()
    final override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            resLayoutId = it.getInt("resId")
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Dispatchers.Main queues this instead of running it inline, so viewReadySetup runs after
        // onViewCreated returns; each launch site passes its own number to ErrorLogHandler.
        launch(ErrorLogHandler(CoroutineExceptionHandler.Key, 3)) {
            viewReadySetup(this@QuizFragment)
        }

    }

    internal var isPaused = false

    /**
     * With no quizActivity set nothing is shown, and a failure while showing the error is only
     * logged.
     */
    final override fun onWarning(e: Exception) {
        try {
            quizActivity?.let {
                ErrorReporter.showError(it, e) {}
            }
        } catch (e: Throwable) {
            Timber.e(Exception(e))
        }
    }

    override fun onDismiss() {
        try {
            // Dismissal starts playAudioAsync only in AUDIO mode and only in consumer or library
            // mode; a null quizView counts as NO_TIME_UP and does nothing.
            when (quizView?.timeupBase ?: QuizViewEntity.TimeUpBase.NO_TIME_UP) {
                QuizViewEntity.TimeUpBase.AUDIO -> {
                    when (AppHelpers.isConsumerOrLibraryMode()) {
                        true -> {
                            playAudioAsync()
                        }
                        false -> {
                        }
                    }
                }
                else -> Unit
            }
        } catch (e: Throwable) {
            Timber.e(Exception(e))
        }
    }

    override fun onEnabledChanged(enabled: Boolean) {
        when (enabled) {
            // Only a change to disabled is acted on; any error in it is logged, not rethrown.
            true -> Unit
            false -> {
                try {
                    // The timer's audio stage starts: the loaded audio plays, for both audio-based modes.
                    when (quizView?.timeupBase ?: QuizViewEntity.TimeUpBase.NO_TIME_UP) {
                        QuizViewEntity.TimeUpBase.AUDIO_AND_TIME,
                        QuizViewEntity.TimeUpBase.AUDIO -> {
                            viewModel.stopPlayer()
                        }
                        else -> Unit
                    }
                } catch (e: Throwable) {
                    Timber.e(Exception(e))
                }
            }
        }
    }


    // region - ViewController の状態制御 -

    internal fun getViewModel() = viewModel

    internal var mustTimeUp = false

    /** タイマーに予約されている処理を取り消す */
    internal open fun stopTimer() {
        // A null token removes every pending callback and message on the timer's handler, not just
        // ones posted from this class.
        timer?.handler?.removeCallbacksAndMessages(null)
    }

    /** The screen fills its views with the quiz set; called once the view exists. */
    internal open fun displayQuiz() {
    }

    /** Drops what this screen still has pending: the timer's ticks and the coroutines it started. */
    internal open fun cancelPendingCallbacks() {
        stopTimer()
        // cancelChildren leaves job itself active, so coroutines launched after this call still
        // run.
        job.cancelChildren()
    }

    internal open fun setQuiz(
        entity: QuizSetEntity,
        quizView: QuizViewEntity?,
        mustTimeUp: Boolean
    ) {
        this.quizSet = entity
        this.quizView = quizView
        this.mustTimeUp = mustTimeUp
        // One selection per question, rebuilt on each call so earlier selections are replaced; an
        // empty arrQuiz gives an empty list.
        selections = entity.arrQuiz.map { QuizSelectionAndAnserEntity(it) }
    }

    /** Takes the word-card display modes (typeV1, typeV2) picked for the next question; the rest of quizView stays. */
    internal fun setQuiz(newView: QuizViewEntity) {
        // With no quizView stored yet, the safe calls make this a no-op.
        quizView?.typeV1 = newView.typeV1
        quizView?.typeV2 = newView.typeV2
    }

    internal open fun setResults(
        entities: List<QuizSetEntity>,
        results: ArrayList<QuizSelectionAndAnserEntity>,
        quizView: QuizViewEntity?
    ) {
        // This base version keeps only quizView; subclasses can override it to use the sets and
        // results.
        this.quizView = quizView
    }

    internal open fun updateGuidanceVisibility() {
        quizView.let {
            // A null quizView counts as no guidance; INVISIBLE keeps the view's layout space,
            // unlike the GONE set in showQuizStartScreen.
            when (it?.hasGuidance ?: false) {
                true -> guidanceView?.visibility = View.VISIBLE
                false -> guidanceView?.visibility = View.INVISIBLE
            }
        }
        // The timer stays shown (TimerFragment's test-timer mode) in consumer or library mode.
        // Otherwise only T6 and T7 under mustTimeUp keep it shown.
        quizSet?.arrQuiz?.get(0)?.let {
            // Only the first question's type decides; a null quizSet or timer skips this, while an
            // empty arrQuiz makes get(0) throw.
            timer?.isShowInTestTimer = when (AppHelpers.isConsumerOrLibraryMode()) {
                true -> true
                false ->
                    when (it.quizType) {
                        QuizEntity.QuizType.T6,
                        QuizEntity.QuizType.T7 -> mustTimeUp
                        else -> false
                    }
            }
        }
    }

    internal fun showQuizStartScreen() {
        // Guidance is removed from layout before the question view opens, and the callback handed
        // over calls setTimerPaused(true); with no quizSet the type falls back to UNKNOWN.
        guidanceView?.visibility = View.GONE
        val type = quizSet?.arrQuiz?.get(0)?.quizType ?: QuizEntity.QuizType.UNKNOWN
        quizActivity?.openQuizByType(type, if (mustTimeUp) TimeUpMode.MUST_TIME_UP else TimeUpMode.NORMAL,
            { setTimerPaused(true) }
        )
    }


    internal open fun startQuizTimer() {
        // Reset before the loop is launched, so startTime marks this call.
        startTime = Date()
        launch(ErrorLogHandler(CoroutineExceptionHandler.Key, 4)) {
            quizTimerLoop(this@QuizFragment)
        }
    }


    /** The time-up's setting (setupTimeUp), which quizTimerLoop waits for before it opens the question to answers. */
    internal var timeUpSetup: Job? = null

    internal open fun setupTimeUp(entity: QuizViewEntity?) {
        // A new call replaces the stored Job without cancelling the previous setup.
        timeUpSetup = launch(ErrorLogHandler(CoroutineExceptionHandler.Key, 5)) {
            QuizTimeUpCoroutine.run(this@QuizFragment, this)
        }
    }


    internal open fun setTimerPaused(isPaused: Boolean) {
        timer?.setActiveState(isPaused)
    }

    override fun onRetry() {
        try {
            // Only AUDIO and AUDIO_AND_TIME reach the timer reset; a null quizView ends here.
            val q = quizView ?: return

            if (q.timeupBase != QuizViewEntity.TimeUpBase.AUDIO && q.timeupBase != QuizViewEntity.TimeUpBase.AUDIO_AND_TIME) {
                return
            }

            // Uses the player's whole duration in milliseconds divided by 1000; with no player or
            // a null duration it is 0.0.
            val playedTimeInSec = viewModel.playerHolder.player
                ?.duration?.toDouble()?.div(1000) ?: 0.0

            // Example: timeSec 10 and a 4500 ms duration give 14.5 s for AUDIO_AND_TIME, and 4.5 s
            // for AUDIO.
            val newTime: Double =
                if (q.timeupBase == QuizViewEntity.TimeUpBase.AUDIO_AND_TIME) q.timeSec + playedTimeInSec
                else playedTimeInSec
            timer?.setTimer(newTime, q.startDelayTime)

            // With guidance showing, the timer is reset but the quiz is not reopened.
            if (guidanceView?.visibility == View.VISIBLE) {
                return
            }

            val type = quizSet?.arrQuiz?.get(0)?.quizType ?: QuizEntity.QuizType.UNKNOWN
            when (type) {
                // D1, V1 and V2 are not reopened; other types reopen with a callback that calls
                // setTimerPaused(false).
                QuizEntity.QuizType.D1, QuizEntity.QuizType.V1, QuizEntity.QuizType.V2 -> return
                else -> quizActivity?.openQuizByType(
                    type,
                    if (mustTimeUp) TimeUpMode.MUST_TIME_UP else TimeUpMode.NORMAL,
                    { setTimerPaused(false) }
                )
            }

        } catch (e: Throwable) {
            Timber.e(Exception(e))
        }
    }

    internal open fun applyTimerBackground() {
        timer?.let { t ->
            val color = ContextCompat.getColor(t.requireContext(), R.color.colorDarkHaze)
            // Needs the timer fragment attached and its binding set, since requireContext and !!
            // both throw otherwise.
            t.binding!!.timerView.setBackgroundColor(color)
        }
    }

    fun playAudioAsync() {
        // Launches saveResults on this fragment's scope, so the caller returns at once.
        launch(ErrorLogHandler(CoroutineExceptionHandler.Key, 2)) {
            saveResults()
        }
    }

    // endregion
}

/** Runs once the screen's view exists: the guidance is shown or hidden, then the quiz displayed. */
internal fun viewReadySetup(fragment: QuizFragment) {
    fragment.updateGuidanceVisibility()
    fragment.displayQuiz()
}
