/*
 * Shows one quiz question with its number, an optional image, up to four answer choices and, when
 * a selection record exists, the learner's answer colored green or red by correctness. The quiz,
 * the review flag and the selection are read back from the arguments bundle on every access, while
 * the answer listener lives only in a field. onCreateView binds the views, onViewCreated sets the
 * number, image, choice rows and answer line, and onResume fills the question text by quiz type.
 * Choice taps, from the view or from selectAnswer, reach answerA to answerD by the choice's
 * position in answerViews.
 */
package app.quiz3

import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.common.AppHelpers
import app.model.AudioKind
import app.ui.BaseFragment
import androidx.core.content.ContextCompat
import app.display.dpToPx
import app.permission3.ChoiceFormatter
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.QuizEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizSelectionAndAnserEntity
import jp.co.valnerio.lanbelix.viewcontroller.QuizKaisetuActivity

class QuizQuestionFragment(
    quiz: QuizEntity? = null,
    isReview: Boolean = false,
    selectionEntity: QuizSelectionAndAnserEntity? = null,
    listener: RapidReadingQuizFragment? = null
) : BaseFragment() {

    // Kept in the arguments, so the system can rebuild the page (through the no-argument
    // constructor) after a rotation or process death.
    init { if (quiz != null) arguments = bundleOf("quiz" to quiz, "isReview" to isReview, "selection" to selectionEntity) }
    /**
     * Casts again on each read, and throws if the fragment was built without a quiz and no
     * arguments were set later.
     */
    private val quiz get() = requireArguments().getSerializable("quiz") as QuizEntity
    private val isReview get() = requireArguments().getBoolean("isReview")
    /**
     * The cast is nullable, so a missing or null selection reads as null.
     */
    private val selectionEntity get() = requireArguments().getSerializable("selection") as QuizSelectionAndAnserEntity?

    lateinit var questionImage: ImageView
    lateinit var answerLayout: LinearLayout
    lateinit var questionText: TextView
    lateinit var quizNumberText: TextView
    lateinit var selectedAnswerText: TextView

    /**
     * This is not stored in the arguments, so a page rebuilt through the no-argument constructor
     * has no listener, and its choices get no padding and no click handlers.
     */
    val answerListener: QuizAnswerListener? = listener

    /**
     * A choice's position in this list, 0 to 3, is the letter used by selectAnswer and by the
     * click handlers; in review mode the list stays empty.
     */
    var answerViews: ArrayList<TextView> = ArrayList()

    /** Answers with the choice at [index] (0 to 3 for A to D), as a tap on it does (ClickDispatcher kind 25). */
    fun selectAnswer(index: Int) {
        // Returns silently for an index outside the list, which covers any call before
        // onViewCreated has built the choices and any call in review mode.
        val view = answerViews.getOrNull(index) ?: return
        when (index) {
            0 -> answerListener?.answerA(view)
            1 -> answerListener?.answerB(view)
            2 -> answerListener?.answerC(view)
            3 -> answerListener?.answerD(view)
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_quiz_question, container, false)
        questionImage = root.findViewById<ImageView>(R.id.questionImage)!!
        answerLayout = root.findViewById<LinearLayout>(R.id.answerLayout)!!
        questionText = root.findViewById<TextView>(R.id.question)!!
        quizNumberText = root.findViewById<TextView>(R.id.quizNumber)!!
        selectedAnswerText = root.findViewById<TextView>(R.id.selectedAnswerText)!!
        return root
    }

    override fun onResume() {
        super.onResume()
        val selectionEntity = selectionEntity
        view?.requestLayout()
        // A page that is not menu-visible gets its question text cleared and skips the rest, which
        // runs on a later resume once the page is visible.
        if (!isMenuVisible) {
            questionText.text = ""
            return
        }
        if (quiz.image.isEmpty()) {
            questionImage.visibility = View.GONE
        }
        // The first match wins: the non-empty question branch catches every type not tested above
        // it, so the V2, T1 and EL branches run only for an empty question. For example, a T1 quiz
        // with an empty question and correct "B" shows "正解: (B)" in green, while one with a
        // question shows only that question.
        if (quiz.quizType == QuizEntity.QuizType.P1) {
            val q: String = quiz.word + "<br>" + quiz.wordJa
            questionText.text = HtmlCompat.fromHtml(q, 63)
        } else if (quiz.quizType == QuizEntity.QuizType.SH1) {
            quizNumberText.visibility = View.INVISIBLE
        } else if (quiz.quizType == QuizEntity.QuizType.EX) {
            questionText.text = HtmlCompat.fromHtml(quiz.correct, 63)
        } else if (quiz.quizType == QuizEntity.QuizType.D1) {
            // D1 drops the 【 and 】 marks from the question, then puts wordJa on the next line.
            questionText.text = HtmlCompat.fromHtml(quiz.question.replace("【", "").replace("】", "") + "<br>" + quiz.wordJa, 63)
        } else if (quiz.quizType == QuizEntity.QuizType.T2 || quiz.quizType == QuizEntity.QuizType.T2x2) {
            // T2 and T2x2 wrap the answer in parentheses and TF does not; both color it through a
            // font tag.
            val q = quiz.question + "<br><font color=\"#009d4e\">正解: (" + quiz.correct + ")</font>"
            questionText.text = HtmlCompat.fromHtml(q, 63)
        } else if (quiz.quizType == QuizEntity.QuizType.TF) {
            val q = quiz.question + "<br><font color=\"#009d4e\">正解: " + quiz.correct + "</font>"
            questionText.text = HtmlCompat.fromHtml(q, 63)
        } else if (quiz.question.isNotEmpty()) {
            questionText.text = HtmlCompat.fromHtml(quiz.question, 63)
        } else if (quiz.quizType == QuizEntity.QuizType.V2) {
            quizNumberText.visibility = View.INVISIBLE
            // V2 prefers the selection's correctAnswerComment and falls back to quiz.correct.
            if (selectionEntity != null) {
                questionText.text = HtmlCompat.fromHtml("正解: " + selectionEntity.correctAnswerComment, 63)
            } else {
                questionText.text = HtmlCompat.fromHtml("正解: " + quiz.correct, 63)
            }
            questionText.setTextColor(ContextCompat.getColor(requireContext(), R.color.green))
        } else if (quiz.quizType == QuizEntity.QuizType.T1) {
            questionText.text = HtmlCompat.fromHtml("正解: (" + quiz.correct + ")", 63)
            questionText.setTextColor(ContextCompat.getColor(requireContext(), R.color.green))
        } else if (quiz.quizType == QuizEntity.QuizType.EL1 || quiz.quizType == QuizEntity.QuizType.EL3) {
            questionText.text = HtmlCompat.fromHtml("正解: " + quiz.correct, 63)
            questionText.setTextColor(ContextCompat.getColor(requireContext(), R.color.green))

        } else if (quiz.titleQuestion.isNotEmpty() && (quiz.quizType == QuizEntity.QuizType.EL2 || quiz.quizType == QuizEntity.QuizType.EL4)) {
            questionText.text = HtmlCompat.fromHtml(quiz.titleQuestion, 63)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val selectionEntity = selectionEntity
        quizNumberText.text = quiz.getQuizNumberText()
        if (quiz.image.isEmpty()) {
            questionImage.visibility = View.GONE
        }
        // Review mode skips both the image and the choice rows, which leaves answerViews empty, so
        // selectAnswer does nothing.
        if (!isReview) {
            // 復習モードでは画像を表示しない
            if (quiz.image.isNotEmpty() && selectionEntity != null) {

                // Reached only when an image name and a selection both exist; every other case
                // hides the image.
                val uri = AppHelpers.getTargetFileUri(requireContext(), AudioKind.QUIZ_IMAGE, quiz.alcSkuId, quiz.image)
                questionImage.setImageURI(uri)
            } else {
                questionImage.visibility = View.GONE
            }

            // 復習モードでは解答を表示しない
            if (quiz.answerA.isNotEmpty()) {
                // A fresh list restarts positions at 0, and the four rows are appended to
                // answerLayout in A to D order.
                answerViews = ArrayList<TextView>()
                val customLetterList = quiz.getCustomLetterList()
                for (text in listOf<String>(
                    quiz.answerA,
                    quiz.answerB,
                    quiz.answerC,
                    quiz.answerD
                )) {
                    var correctAnswerText: String = text
                    // One row is added for each slot even when that answer is empty, so positions
                    // always line up with A to D.
                    val view = TextView(activity)
                    if (answerListener != null) {
                        view.setPadding(0, dpToPx(8, requireContext()), 0, dpToPx(8, requireContext()))
                    }
                    answerLayout.addView(view)
                    // The correct choice is found by matching its text against correctComment, and
                    // only inside QuizKaisetuActivity; it gets 【正解】 and green, while every other
                    // row is black.
                    if (correctAnswerText == quiz.correctComment && activity is QuizKaisetuActivity) {
                        correctAnswerText = correctAnswerText + " 【正解】"
                        view.setTextColor(ContextCompat.getColor(requireContext(), R.color.green))
                    } else {
                        view.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                    }
                    val replacedAnswerText = listOf(correctAnswerText).filter { it.isNotEmpty() }
                    val collectList: List<String> = replacedAnswerText
                    // answerViews.size is this row's position, 0 to 3, because the view joins the
                    // list only at the end of the iteration; an empty answer passes an empty list.
                    view.text = ChoiceFormatter.format(collectList, answerViews.size, customLetterList)
                    view.textSize = 18f
                    if (answerListener != null) {
                        view.isClickable = true
                        view.setOnClickListener {
                            val tag = answerViews.indexOf(it)
                            when (tag) {
                                0 -> answerListener?.answerA(it)
                                1 -> answerListener?.answerB(it)
                                2 -> answerListener?.answerC(it)
                                3 -> answerListener?.answerD(it)
                                else -> {
                                }
                            }

                        }
                    }
                    answerViews.add(view)

                }

            }
        }
        // Without a selection the answer line is hidden, and P1, SH1 and D1 hide it too.
        if (selectionEntity == null) {
            selectedAnswerText.visibility = View.GONE
        } else {
            if (quiz.quizType == QuizEntity.QuizType.V2) {
                var sText: CharSequence = "時間切れのため解答なし"
                if (selectionEntity.selectedAnswer.isNotEmpty()) {
                    // V2 shows selectedAnswerComment, and an empty selectedAnswer keeps the
                    // time-out text instead.
                    sText = HtmlCompat.fromHtml("あなたの解答：" + selectionEntity.selectedAnswerComment, 63)
                }
                selectedAnswerText.text = sText
                val color = if (selectionEntity.isCorrect) R.color.green else R.color.red
                selectedAnswerText.setTextColor(ContextCompat.getColor(requireContext(),color))
            } else if (quiz.quizType == QuizEntity.QuizType.P1 || quiz.quizType == QuizEntity.QuizType.SH1 || quiz.quizType == QuizEntity.QuizType.D1) {
                selectedAnswerText.visibility = View.GONE
            } else {
                var correctAnswerText: String?
                val selectedAnswer = selectionEntity.selectedAnswerKeyRemoved
                // Letter keys are wrapped, so "B" becomes "(B)"; any other string, including an
                // empty one, is shown as it is.
                when (selectedAnswer) {
                    "A", "B", "C", "D" -> {
                        correctAnswerText = "($selectedAnswer)"
                    }

                    else -> {
                        correctAnswerText = selectedAnswer
                    }
                }
                var sText: CharSequence = "時間切れのため解答なし"
                // Emptiness is checked on selectedAnswer rather than on the key-removed value, so
                // any non-empty raw answer replaces the time-out text.
                if (selectionEntity.selectedAnswer.isNotEmpty()) {
                    sText = HtmlCompat.fromHtml("あなたの解答：$correctAnswerText", 63)
                }
                selectedAnswerText.text = sText
                val color = if (selectionEntity.isCorrect) R.color.green else R.color.red
                selectedAnswerText.setTextColor(ContextCompat.getColor(requireContext(), color))
            }
        }
    }
}
