/*
 * Routes a QuizRecordFragment button to the action chosen by actionIndex: start recording, stop,
 * toggle playback, reset to WAIT_RECORD, replay the first quiz's audio, or start the job. Any
 * other index starts the job and then recording.
 */
package app.quiz3

import android.view.View
import timber.log.Timber

class QuizActionClickListener2(val fragment: QuizRecordFragment, private val actionIndex: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionIndex) {
            0 -> {
                fragment.startRecording()
            }

            1 -> {
                // The record job is cancelled before the recorder stops; a failing stop is only
                // logged.
                fragment.recordJob?.cancel(null)
                try {
                    fragment.recorder?.stop()
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }

            2 -> {
                fragment.togglePlayback()
            }

            3 -> {
                try {
                    fragment.setRecordState(QuizViewState.WAIT_RECORD, null)
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }

            4 -> {
                try {
                    if (fragment.isPlaybackStarted) {
                        val answer = fragment.quizSet?.arrQuiz?.get(0)
                        if (answer != null) {
                            // With pendingCount at zero the first selection gets an empty answer,
                            // otherwise the first quiz's word, and its result is hidden before
                            // audio plays.
                            fragment.selections[0].selectedAnswer = if (fragment.pendingCount == 0) { "" } else { answer.word }
                            fragment.selections[0].showResult = false
                            fragment.playAudioAsync()
                        }
                    }
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }
            5 -> {
                fragment.startJob()
            }
            else -> {
                fragment.startJob()
                fragment.startRecording()
            }
        }
    }
}
