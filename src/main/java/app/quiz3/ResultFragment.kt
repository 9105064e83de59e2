/*
 * Shows a result variant of QuizTextFragment inflated through view binding. It hosts a
 * TimerFragment child, hands the number, question and answer text views to the base class, and
 * sends all four answer buttons to onAnswerClicked via ResultButtonClickListener.
 */
package app.quiz3

import app.quiz3.databinding.AnswerButtonsBinding
import jp.co.valnerio.lanbelix.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class ResultFragment : QuizTextFragment() {

    private var _binding4: AnswerButtonsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding4 get() = _binding4!!

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding4 = AnswerButtonsBinding.inflate(inflater, container)
        return binding4.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the binding does not keep the destroyed view hierarchy while the fragment
        // itself lives on.
        _binding4 = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        timer = TimerFragment().also {
            childFragmentManager.beginTransaction()
                .replace(R.id.timer_fragment_container, it, null)
                .commit()
        }
        numberText = binding4.numberText
        questionText = binding4.questionText
        answersText = binding4.answerText2
        binding4.answerButtonA
            .setOnClickListener(ResultButtonClickListener(this, 0))
        binding4.answerButtonB
            .setOnClickListener(ResultButtonClickListener(this, 1))
        binding4.answerButtonC
            .setOnClickListener(ResultButtonClickListener(this, 2))
        binding4.answerButtonD
            .setOnClickListener(ResultButtonClickListener(this, 3))
    }
}
