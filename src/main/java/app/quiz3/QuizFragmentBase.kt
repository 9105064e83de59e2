/*
 * Holds the quiz display and answer logic shared by subclasses. Subclasses assign the nullable
 * view fields, and updateGuidanceVisibility fills whichever are set from the first quiz in
 * quizSet. setQuiz records the correct answer in the first selection, turning true/false answers
 * into one of two marks. onChoiceSelected stores the tapped view's tag as the selected answer and
 * starts audio, but only once playback has started.
 */
package app.quiz3

import jp.co.valnerio.lanbelix.R
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import app.common.AppHelpers
import app.model.AudioKind
import app.permission3.ChoiceFormatter
import jp.co.valnerio.lanbelix.domain.entity.QuizEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizSetEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizViewEntity
import timber.log.Timber

open class QuizFragmentBase : QuizFragment() {
    //region QUIZ Fields
    var copyrightView: TextView? = null
    var quizNumberView: TextView? = null
    var questionView: TextView? = null
    var choicesView: TextView? = null

    var imageView: ImageView? = null

    /**
     * クイズの番号・問題文・選択肢・画像を表示する
     */
    override fun updateGuidanceVisibility() {
        super.updateGuidanceVisibility()


        val quiz = quizSet?.arrQuiz?.get(0) ?: return


        quizNumberView?.text = quiz.getQuizNumberText()
        questionView?.text = androidx.core.text.HtmlCompat.fromHtml(quiz.question, 63)

        // Empty answers and the "-" placeholder are dropped, so answers "A", "B", "-" and "" list
        // only two choices.
        val choices = listOf(quiz.answerA, quiz.answerB, quiz.answerC, quiz.answerD)
            .filter { it.isNotEmpty() && it != "-" }
        choicesView?.apply {
            text = ChoiceFormatter.format(
                choices,
                0,
                quiz.getCustomLetterList()
            )
            textSize = 18F
            setTextColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.player_foreground_color_primary))
        }
	       imageView?.apply {
	           try {
                   val imageUri = AppHelpers.getTargetFileUri(requireContext(), AudioKind.QUIZ_IMAGE, quiz.alcSkuId, quiz.image)
                   setImageURI(imageUri)

		           //Copyright
		           copyrightView?.text = quiz.copyright
	           } catch (e: Exception) {
		           Timber.e(e)
	           }
	       }

        // For T5 quizzes, room buttons C and D are hidden when their answers are empty or "-",
        // matching the filter above; the lookup uses the current view, so nothing changes if those
        // buttons are absent.
        if (quiz.quizType === QuizEntity.QuizType.T5) {
            val roomC = view?.findViewById<ImageButton>(R.id.t5_room_c)
            val roomD = view?.findViewById<ImageButton>(R.id.t5_room_d)
            if (quiz.answerC.isEmpty() || quiz.answerC == "-") {
                roomC?.visibility = View.GONE
            }
            if (quiz.answerD.isEmpty() || quiz.answerD == "-") {
                roomD?.visibility = View.GONE
            }
        }
    }
    //endregion

    final override fun setQuiz(entity: QuizSetEntity, quizView: QuizViewEntity?, checkConditionA: Boolean) {
        super.setQuiz(entity, quizView, checkConditionA)

        if (entity.arrQuiz[0].quizType === QuizEntity.QuizType.TF) {
            // Both circle characters count as true and map to the single mark "○"; any other
            // value, empty included, becomes "×".
            if (entity.arrQuiz[0].correct == "○" || entity.arrQuiz[0].correct == "◯") {
                selections!![0].correctAnswer = "○"
            } else {
                selections!![0].correctAnswer = "×"
            }
        } else {
            selections!![0].correctAnswer = entity.arrQuiz[0].correct
        }
    }

    fun onChoiceSelected(sender: View) {
        if (!this.isPlaybackStarted) {
            return
        }

        // The tag's string form becomes the selected answer, and playAudioAsync then plays it
        // back.
        selections!![0].selectedAnswer = sender.tag.toString()

        playAudioAsync()
    }
}
