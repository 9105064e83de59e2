/*
 * Turns taps on dictation-screen controls into calls on DictationFragment, picking the action from
 * the clickType fixed at construction. Codes 0–3 and 4–7 map to the same four actions, 8 and 9
 * pass a PlaySpeed, and any code above 10 opens the feedback panel. Code 10 spends a hint: it
 * marks the current segment of dictationState's pathBuilder answered, advances and counts the
 * attempt. It then either shows feedback or sends the next word and updates the hint counter with
 * an animation.
 */
package app.quiz3

import android.view.View
import android.view.animation.AnimationUtils
import app.dictation.DictationPhase
import jp.co.valnerio.lanbelix.R

class ActionClickListener(private val owner: DictationFragment, private val clickType: Int):
        View.OnClickListener {
    override fun onClick(view: View) {
        when(clickType) {
            0 -> owner.onSpeed1Clicked()
            1 -> owner.onSpeed075Clicked()
            2 -> {
                owner.showQuestion(0L)
                owner.sendQuestionWord()
            }
            3 -> owner.clearAnswer()
            4 -> owner.onSpeed1Clicked()
            5 -> owner.onSpeed075Clicked()
            6 -> {
                owner.showQuestion(0L)
                owner.sendQuestionWord()
            }
            7 -> owner.clearAnswer()
            8 -> {
                    owner.onSpeedClick(PlaySpeed.X100)
            }
            9 -> {
                    owner.onSpeedClick(PlaySpeed.X075)
            }
            10 -> {
                owner.dictationState.apply {
                    val questionGroup = pathBuilder
                    val index = questionGroup.currentIndex
                    val items = questionGroup.segments
                    // The segment is read at currentIndex before advance(), so the marks go on the
                    // segment being left.
                    val item = items[index]
                    item["hint"] = "1"
                    item["type"] = "answered"
                    items[index] = item
                    questionGroup.advance()
                    // After advancing, landing on the last index ends the run: with four segments,
                    // moving to index 3 sets CORRECT.
                    attempts++
                    if (questionGroup.segments.size - 1 ==
                                    questionGroup.currentIndex) {
                        phase = DictationPhase.CORRECT
                    }

                    // Any phase but PLAYING, including the CORRECT just set, shows feedback
                    // instead of the next word.
                    if (phase != DictationPhase.PLAYING) {
                        owner.showFeedback()
                    } else {
                        owner.sendQuestionWord()
                        // From the third attempt on, the hint button is disabled and dimmed.
                        if (attempts >= 3) {
                            // hint control
                            owner.btnHint.isEnabled = false
                            owner.btnHint.alpha = .5f
                        }
                        // Hints left, e.g. attempts 1 shows "あと2回". Past three, the label is
                        // not updated.
                        val counter = 3 - attempts
                        if (counter >= 0) {
                            owner.lblHint.text = "あと${counter}回"

                            // The appear listener is given the disappear animation, whose 1,000 ms
                            // startOffset delays it after it is started.
                            val appearAnimation = AnimationUtils.loadAnimation(owner.context,
                                R.anim.anim_hint_appear)
                            val disappearAnimation =
                                    AnimationUtils.loadAnimation(owner.context, R.anim.anim_hint_disappear)
                            disappearAnimation.startOffset = 1_000
                            appearAnimation.setAnimationListener(
                                HintAnimationEndListener(owner, disappearAnimation, 1)
                            )
                            disappearAnimation.setAnimationListener(
                                    HintVisibilityAnimationListener(owner, 1)
                            )
                            owner.bgHint.startAnimation(appearAnimation)
                            owner.lblHint.startAnimation(appearAnimation)
                        }
                    }
                }
            }
            else -> {
                // Replaces both the question and feedback areas with the open feedback area.
                owner.state = DictationState.FEEDBACK_OPEN
                owner.areaQuestion.visibility = View.INVISIBLE
                owner.areaFeedback.visibility = View.INVISIBLE
                owner.areaFeedbackOpen.visibility = View.VISIBLE
            }
        }
    }
}
