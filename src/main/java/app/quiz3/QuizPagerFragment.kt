package app.quiz3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.commit
import jp.co.valnerio.lanbelix.R

/**
 * Text quiz page that adds a timer and two hint buttons.
 */
class QuizPagerFragment : QuizTextFragment() {
    companion object {
        private const val DEFAULT_VALUE = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout
        val view = inflater.inflate(R.layout.fragment_quiz_pager, container, false)
        val quizLayout = view.findViewById<ConstraintLayout>(R.id.quizLayout)
        numberText = view.findViewById(R.id.textView)
        questionText = view.findViewById(R.id.text)
        // 创建TimerFragment实例
        val timerFragment = TimerFragment()
        // 使用FragmentManager来添加TimerFragment到视图中
        parentFragmentManager.commit {
            add(R.id.timer_fragment_container, timerFragment)
        }
        // The timer is kept so this fragment can reach it later.
        timer = timerFragment
        val hintOneButton = view.findViewById<ImageButton>(R.id.hintOneButton)!!
        val hintTwoButton = view.findViewById<ImageButton>(R.id.hintTwoButton)!!
        // The two hint buttons' click handlers (getHintOne/getHintTwo/showHintAnimation, which no
        // file holds; QuizEntity has no hint fields) went to QuizPagerFragmentPending.kt.
        return view
    }


}
