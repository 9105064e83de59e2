/*
 * Shows a word-arrangement quiz in which the question's words become draggable buttons that are
 * placed into a sentence. setQuiz stores the heading text of the first quiz in the set and copies
 * that quiz's correct answer onto the first selection. displayQuiz splits the first quiz's
 * question into words and hands them to draggableButtonView. onCreateView wires the answer and
 * reset buttons through QuizClickListener2 and hosts a timer child fragment. setAnswerEnabled
 * switches the answer button between its enabled and disabled looks, and displayQuiz starts it
 * disabled.
 */
package app.quiz3

import app.render.GlobalLayoutListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import widget.CTestWordFragmentDelegate as DraggableButtonDelegate
import androidx.core.text.HtmlCompat
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.QuizEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizSelectionAndAnserEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizSetEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizViewEntity
import jp.co.valnerio.lanbelix.view.customview.DraggableButtonView

/**
 * displayQuiz registers this fragment as draggableButtonView's delegate, and QuizClickListener2
 * casts that delegate back to AnswerQuizFragment.
 */
class AnswerQuizFragment : QuizFragment(), DraggableButtonDelegate {
	var titleView: TextView? = null
	lateinit var btnAnswer: Button
	lateinit var btnReset: Button
	lateinit var draggableButtonView: DraggableButtonView
	var titleQuestion: String = ""
	/**
	 * Only element 0 of arrQuiz is read, and it must be a QuizEntity. selections[0] must be a
	 * QuizSelectionAndAnserEntity, or the later cast throws ClassCastException.
	 */
	override    fun setQuiz(quiz: QuizSetEntity, view: QuizViewEntity?, isAnswered: Boolean) {
		super.setQuiz(quiz, view, isAnswered)
		val entity = quiz.arrQuiz[0] as QuizEntity

        this.titleQuestion = entity.titleQuestion

		// The HTML heading is rendered only when titleView exists and already has text;
		// titleQuestion is stored in either case.
		if (this.titleView?.text != null) {
			titleView?.setText(
				HtmlCompat.fromHtml(
					this.titleQuestion,
					63
				)
			)
		}
		(selections[0] as QuizSelectionAndAnserEntity).correctAnswer = entity.correct
	}

	/**
	 * The enabled state uses the orange border drawable and the disabled state uses the yellow
	 * transparent filled drawable; displayQuiz applies the disabled look directly.
	 */
	override fun setAnswerEnabled(enabled: Boolean) {
		btnAnswer.setEnabled(enabled)
		if (enabled) {
			btnAnswer.setBackgroundResource(R.drawable.bt_border_orange_drawable)
		} else {
			btnAnswer.setBackgroundResource(R.drawable.bt_yellow_transparent1_15_filled__drawable)
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View? {
		val inflate = inflater.inflate(
			R.layout.activity_read_text_drag_chunk,
			container,
			false
		)
		titleView = inflate.findViewById(R.id.titleView)
		// The `!!` makes a missing answer or reset button fail here with NullPointerException,
		// while titleView may be absent.
		btnAnswer = inflate.findViewById(R.id.answerButton)!!
		btnReset = inflate.findViewById(R.id.resetButton)!!

		// replace swaps out any TimerFragment already in cl_content_view. timer is assigned at
		// once even though commit runs asynchronously.
		val timerFragment = TimerFragment()
		val transaction = childFragmentManager.beginTransaction()
		transaction.replace(R.id.cl_content_view, timerFragment, null)
		transaction.commit()
		timer = timerFragment

		this.draggableButtonView = inflate.findViewById(R.id.draggableButtonView)!!
		// Field 0 on the answer button stores the arranged sentence and plays audio; field 1 on
		// the reset button sends the words back.
		btnAnswer.setOnClickListener(
			QuizClickListener2(this, 0)
		)
		btnReset.setOnClickListener(
			QuizClickListener2(this, 1)
		)

		// The layout listener is attached only when both titleView and its ViewTreeObserver exist.
		val w = this.titleView
		if (w != null) {
			val viewTreeObserver = w.getViewTreeObserver()
			if (viewTreeObserver != null) {
				viewTreeObserver.addOnGlobalLayoutListener(
					GlobalLayoutListener(this, 1)
				)
			}
		}

		return inflate
	}

	override fun displayQuiz() {
		super.displayQuiz()
		val quizSet = this.quizSet
		if (quizSet != null) {
			val lstQuiz = quizSet.arrQuiz
			if (lstQuiz != null) {
				// An empty arrQuiz makes get(0) throw IndexOutOfBoundsException; the null check
				// only covers a null element.
				val firstQuiz: QuizEntity? = lstQuiz.get(0)
				if (firstQuiz != null) {
					// For example, "I / like / red apples" splits into "I ", " like " and " red
					// apples", and removing every space gives "I", "like" and "redapples". Empty
					// pieces, such as those from "a//b" or a trailing slash, are dropped.
					val splitQuestion = firstQuiz.question.split("/").toMutableList()

					for (i in splitQuestion.indices) {
						splitQuestion[i] = splitQuestion[i].replace(" ", "")
					}
					val validItems = mutableListOf<String>()
					for (item in splitQuestion) {
						if (item.isNotEmpty()) {
							validItems.add(item)
						}
					}
					val words = ArrayList(validItems)
					// Words are set before the buttons are built, and the answer button stays
					// disabled until setAnswerEnabled(true) is called.
					this.draggableButtonView.setQuiz(words)
					this.draggableButtonView.setButtons()
					this.draggableButtonView.delegate = this
					this.btnAnswer.setEnabled(false)
					this.btnAnswer.setBackgroundResource(R.drawable.bt_yellow_transparent1_15_filled__drawable)
				}
			}
		}
	}

	companion object {
		const val DEFAULT_POSITION: Int = 0
	}
}
