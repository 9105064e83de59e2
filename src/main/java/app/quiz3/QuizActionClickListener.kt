/*
 * Maps a click on a shadowing quiz view to a fragment action chosen by the code given at
 * construction. Code 0 and any unknown code toggle example playback, 1 and 2 toggle user-voice
 * playback, 3 and 5 reset the quiz, 6 and 7 submit the answer, 8 starts recording, 9 stops the
 * scorer, 10 retries, 11 switches speed and 4 opens the feedback view. Most branches log any
 * Throwable through Timber so it does not reach the click dispatcher; the reset and submit
 * branches are not wrapped.
 */
package app.quiz3

import android.view.View
import timber.log.Timber

class QuizActionClickListener(private val fragment: ShadowingFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                try {
                    fragment.togglePlayExample()
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }

            1 -> {
                try {
                    fragment.togglePlayUserVoice()
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }

            2 -> {
                try {
                    fragment.togglePlayUserVoice()
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }

            3 -> {
                fragment.resetQuiz()
            }

            4 -> {
                try {
                    // INVISIBLE rather than GONE keeps both views' layout space while the open
                    // scroll view is shown.
                    fragment.questionMainView.visibility = View.INVISIBLE
                    fragment.feedbackMainView.visibility = View.INVISIBLE
                    fragment.feedbackMainScrollViewOpen.visibility = View.VISIBLE
                    fragment.setFeedbackState(FeedbackState.READY_FEEDBACK)
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }

            5 -> {
                fragment.resetQuiz()
            }

            6 -> {
                fragment.submitAnswer()
            }

            7 -> {
                fragment.submitAnswer()
            }

            8 -> {
                try {
                    fragment.startRecording()
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }

            9 -> {
                try {
                    // With no scorer set, the safe call makes this a no-op.
                    fragment.speechScorer?.stop()
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }

            10 -> {
                try {
                    fragment.onRetry()
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }

            11 -> {
                try {
                    // Toggles between normal and 0.75 speed: any mode other than X_100 returns to
                    // X_100.
                    if (fragment.speedMode == SpeedMode.X_100) {
                        fragment.setSpeed(SpeedMode.X_075)
                    } else {
                        fragment.setSpeed(SpeedMode.X_100)
                    }
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }

            else -> {
                try {
                    fragment.togglePlayExample()
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }
        }
    }
}
