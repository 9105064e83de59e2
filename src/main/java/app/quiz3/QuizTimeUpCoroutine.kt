/*
 * Sets up the current question's time-up after a short pause. Depending on quizView.timeupBase, it
 * either sets the timer from a seconds value or loads the first question's audio into the view
 * model's player. It then makes the fragment the timer's listener and refreshes the guidance. It
 * returns early, changing nothing, if the fragment has no quizSet or quizView.
 */
package app.quiz3

import app.common.AppHelpers
import jp.co.valnerio.lanbelix.domain.entity.QuizViewEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.model.AudioKind

object QuizTimeUpCoroutine {
    suspend fun run(f: QuizFragment, scope: CoroutineScope) {
        // Waits 200 ms (pauseCoroutine) before quizSet and quizView are read below.
        scope.launch { pauseCoroutine() }.join()
        val quizSet = f.quizSet ?: return
        val quizView = f.quizView ?: return
        when (quizView.timeupBase) {
            QuizViewEntity.TimeUpBase.TIME -> f.timer?.setTimer(quizView.timeSec, quizView.startDelayTime)
            // The timer is not set here in audio modes; the fragment's onRetry sets it from the
            // player's duration.
            QuizViewEntity.TimeUpBase.AUDIO, QuizViewEntity.TimeUpBase.AUDIO_AND_TIME -> {
                f.getViewModel().playerHolder.listener = f
                f.getViewModel().loadMedia(
                    AppHelpers.getTargetFileUri(
                        f.requireContext(),
                        AudioKind.AUDIO,
                        quizSet.alcSkuId,
                        quizSet.arrQuiz[0].audio
                    ),
                    f.requireContext()
                )
            }
            QuizViewEntity.TimeUpBase.DIRECT -> f.timer?.setTimer(quizSet.arrQuiz[0].time.toDouble(), quizView.startDelayTime)
            else -> f.timer?.setTimer(quizView.timeSec, quizView.startDelayTime)
        }
        f.timer?.acListener = f
        f.updateGuidanceVisibility()
        f.isPlaybackStarted = false
    }
}
