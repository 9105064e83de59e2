package app.quiz3

import android.view.View
import app.audio2.SoundEffect
import app.common.AppHelpers
import jp.co.valnerio.lanbelix.domain.entity.QuizViewEntity.TimeUpBase
import kotlinx.coroutines.delay
import timber.log.Timber
import java.util.Date

/** How often the loop reads the timer: the timer's own tick (TimerFragment.tickRunnable) runs every 30 ms. */
private const val TICK_MS = 30L

/**
 * A question's timer, from its start (QuizFragment.startQuizTimer, once the question shows) until the question is
 * answered (saveResults clears isPlaybackStarted) or its screen drops its callbacks (cancelPendingCallbacks cancels
 * this coroutine). The time-up is set first (setupTimeUp) and the question takes answers once it is. The fixed-time
 * and direct limits start the timer's tick here; the audio-based ones start it once their audio is loaded (onRetry),
 * or, after a start-delay stage (T3, T4), once that stage runs out.
 * While the timer runs: at 3.5 s or less left the time's warning sounds once; when the time is up unanswered, the
 * fixed-time, direct and audio-plus-time limits end the question (counted wrong) and the quiz moves on.
 */
internal suspend fun quizTimerLoop(fragment: QuizFragment) {
    fragment.setupTimeUp(fragment.quizView)
    fragment.timeUpSetup?.join()
    fragment.isPlaybackStarted = true
    // A screen with no TimerFragment (R2, D1) starts its question on setTimerPaused whatever its limit, and the loop
    // measures that limit itself from startTime (fixed time: timeSec; direct: the first quiz's time).
    val timer = fragment.timer

    val base = fragment.quizView?.timeupBase ?: TimeUpBase.NO_TIME_UP
    if (timer == null || base == TimeUpBase.TIME || base == TimeUpBase.DIRECT) {
        fragment.setTimerPaused(false)
    }
    val limitMs = 1000.0 * ((if (base == TimeUpBase.DIRECT) fragment.quizSet?.arrQuiz?.get(0)?.time?.toDouble()
        else fragment.quizView?.timeSec) ?: 0.0)
    // As the timer is kept shown (updateGuidanceVisibility): in consumer or library mode, or when the quiz must time up.
    val timeUpEnabled = AppHelpers.isConsumerOrLibraryMode() || fragment.mustTimeUp
    var warningPlayed = false
    while (fragment.isPlaybackStarted) {
        delay(TICK_MS)
        val shown = timer == null || timer.binding?.root?.visibility == View.VISIBLE
        // Milliseconds left in the running stage, as the timer's last tick measured them (0 before any tick); without
        // a timer, the limit less the time since startTime.
        val left = timer?.tickProgress ?: (limitMs - (Date().time - fragment.startTime.time))
        val finished = timer?.isFinished ?: (left < 0.0)
        // The start-delay stage (T3, T4's 15 s, started by スタート) has run out: the audio stage starts, as onRetry's
        // callback starts it (onEnabledChanged(false) plays the loaded audio).
        if (finished && timer?.isAnsweringStage == true) {
            fragment.setTimerPaused(false)
            continue
        }
        if (!finished && !warningPlayed && left > 0.0 && left <= 3500.0) {
            warningPlayed = true
            if (shown) {
                try {
                    PlayerViewModel.initService(fragment.requireContext(), SoundEffect.TIME)
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }
        }
        if (finished && shown && timeUpEnabled &&
            (base == TimeUpBase.TIME || base == TimeUpBase.DIRECT || base == TimeUpBase.AUDIO_AND_TIME)
        ) {
            // Unanswered, the question's selections stay wrong; saveResults records them and advances the quiz.
            fragment.saveResults()
            return
        }
    }
}
