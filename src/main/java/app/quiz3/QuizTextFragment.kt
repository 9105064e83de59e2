package app.quiz3

import app.common.AppHelpers
import app.model.AudioKind
import app.permission3.ChoiceFormatter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import app.quiz3.databinding.AnswerButtonsBinding
import jp.co.valnerio.lanbelix.domain.entity.QuizEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizSetEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizViewEntity
import timber.log.Timber

/**
 * クイズテキストの表示画面
 */
open class QuizTextFragment : QuizFragment() {
    var numberText: TextView? = null
    var questionText: TextView? = null
    var answersText: TextView? = null
    var quizImage: ImageView? = null
    var copyrightText: TextView? = null
    var binding: AnswerButtonsBinding? = null

    override fun updateGuidanceVisibility() {
        super.updateGuidanceVisibility()
        val quizSet = quizSet
        if (quizSet == null) {
            return
        }
        val quiz = quizSet.arrQuiz?.get(0)
        if (quiz == null) {
            return
        }

        numberText?.text = quiz.getQuizNumberText()
        questionText?.text = HtmlCompat.fromHtml(quiz.question, 0x3f)

        // 選択肢
        answersText?.let {
            // Drops empty and "-" choices before formatting, so A, B, "-", "" passes only A and B
            // to ChoiceFormatter.
            it.text = listOf(
                quiz.answerA, quiz.answerB, quiz.answerC, quiz.answerD
            ).filter { it.isNotEmpty() && it != "-" }.let { ChoiceFormatter.format(it, 0, quiz.getCustomLetterList()) }
            it.textSize = 18f
            it.setTextColor(ContextCompat.getColor(requireContext(), 2131099761))
        }
        // 画像は無いこともある
        quizImage?.let { iq ->
            try {
                iq.setImageURI(
                    AppHelpers.getTargetFileUri(
                        requireContext(),
                        AudioKind.QUIZ_IMAGE,
                        quiz.alcSkuId,
                        quiz.image
                    )
                )
                copyrightText?.also {
                    it.text = quiz.copyright
                    Timber.tag("TEST")
                    Timber.d("copyright: %s", quiz.copyright)
                }
            } catch (e: java.lang.Exception) {
                Timber.e(e)
            }

        }
        // The T5 handling is skipped when no binding exists, which is the case outside the view
        // lifecycle.
        if (quiz.quizType == QuizEntity.QuizType.T5) {
            binding ?: return
            binding!!.let {
                if (quiz.answerC.isEmpty() || quiz.answerC == "-") {
                    it.answerButtonC.isVisible = false
                }
            }
            binding!!.let {
                if (quiz.answerD.isEmpty() || quiz.answerD == "-") {
                    it.answerButtonD.isVisible = false
                }
            }
        }
    }

    override fun setQuiz(entity: QuizSetEntity, playHistory: QuizViewEntity?, resume: Boolean) {
        super.setQuiz(entity, playHistory, resume)
        // True/false answers written as either circle character map to "○", and any other value
        // maps to "×".
        if (entity.arrQuiz[0].quizType == QuizEntity.QuizType.TF) {
            selections[0].correctAnswer = if (entity.arrQuiz[0].correct == "○" || entity.arrQuiz[0].correct == "◯") "○" else "×"
        } else {
            selections[0].correctAnswer = entity.arrQuiz[0].correct
        }
    }

    fun onAnswerClicked(sender: View) {
        if (!isPlaybackStarted) return

        // Stores the tag text unchanged, so button tags must match the stored correct-answer
        // strings.
        selections[0].selectedAnswer = sender.tag.toString()
        playAudioAsync()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = AnswerButtonsBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding with the view, and updateGuidanceVisibility then skips the T5 button
        // hiding.
        binding = null
    }

}
