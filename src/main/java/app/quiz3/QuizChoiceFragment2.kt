/*
 * Shows a four-choice quiz on top of QuizTextFragment. onViewCreated hosts a TimerFragment child
 * and hands the number, question and answer text views to the base class. It also keeps the four
 * answer buttons, each with an ArrangeClickListener carrying its position 0 to 3. When
 * updateGuidanceVisibility runs, the buttons take their labels and tags from the first quiz of the
 * current quiz set.
 */
package app.quiz3

import jp.co.valnerio.lanbelix.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import jp.co.valnerio.lanbelix.domain.entity.QuizSetEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizViewEntity

class QuizChoiceFragment2 : QuizTextFragment() {

    /**
     * Null until onViewCreated finds them; an id absent from quiz_choice2 leaves its button null,
     * and the safe calls below then skip it.
     */
    var choiceButtonA: Button? = null
    var choiceButtonB: Button? = null
    var choiceButtonC: Button? = null
    var choiceButtonD: Button? = null

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    /**
     * Beyond the base call nothing changes when quizSet or arrQuiz is null; a non-null but empty
     * arrQuiz makes get(0) throw.
     */
    override fun updateGuidanceVisibility() {
        super.updateGuidanceVisibility()
        val quizSetEntity = quizSet
        if (quizSetEntity != null) {
            val quizEntity = quizSetEntity.arrQuiz?.get(0)
            if (quizEntity != null) {
                // The label wraps the letter in parentheses with a trailing space, so a letter "B"
                // gives "(B) ".
                choiceButtonA
                    ?.text = "(" + quizEntity.customLetterA + ") "
                choiceButtonB
                    ?.text = "(" + quizEntity.customLetterB + ") "
                choiceButtonC
                    ?.text = "(" + quizEntity.customLetterC + ") "
                choiceButtonD
                    ?.text = "(" + quizEntity.customLetterD + ") "
                // The tag holds the bare letter, without the label's parentheses and space.
                choiceButtonA?.tag = quizEntity.customLetterA
                choiceButtonB?.tag = quizEntity.customLetterB
                choiceButtonC?.tag = quizEntity.customLetterC
                choiceButtonD?.tag = quizEntity.customLetterD
            }
        }
    }

    override fun setQuiz(quizSet: QuizSetEntity, view: QuizViewEntity?, isDefault: Boolean) {
        super.setQuiz(quizSet, view, isDefault)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.quiz_choice2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // replace clears any fragment already in timer_fragment_container before the new timer is
        // added.
        timer = TimerFragment().also {
            childFragmentManager.beginTransaction()
                .replace(R.id.timer_fragment_container, it, null)
                .commit()
        }
        val numberText2 = view.findViewById<TextView>(R.id.number_text)
        val questionText2 = view.findViewById<TextView>(R.id.question_text)
        val answersText2 = view.findViewById<TextView>(R.id.answer_text1)
        val answerButtonA2 = view.findViewById<Button>(R.id.answer_button_a)
        val answerButtonB2 = view.findViewById<Button>(R.id.answer_button_b)
        val answerButtonC2 = view.findViewById<Button>(R.id.answer_button_c)
        val answerButtonD2 = view.findViewById<Button>(R.id.answer_button_d)
        numberText = numberText2
        questionText = questionText2
        answersText = answersText2

        choiceButtonA = answerButtonA2
        choiceButtonB = answerButtonB2
        choiceButtonC = answerButtonC2
        choiceButtonD = answerButtonD2

        choiceButtonA?.setOnClickListener(ArrangeClickListener(this, 0))
        choiceButtonB?.setOnClickListener(ArrangeClickListener(this, 1))
        choiceButtonC?.setOnClickListener(ArrangeClickListener(this, 2))
        choiceButtonD?.setOnClickListener(ArrangeClickListener(this, 3))
    }
}
