/*
 * Builds the pager quiz screen from fragment_pager, hosting a TimerFragment child and storing the
 * pager, tab layout, image and buttons in inherited fields. Each button gets a PagerClickListener2
 * whose index picks the action: 0 the quiz start screen, 1 answer sync, and 2 to 4 answer clicks.
 */
package app.quiz3

import jp.co.valnerio.lanbelix.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

class PagerFragment : QuizFragment4() {
    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_pager, container, false)
        guidanceView = root.findViewById(R.id.touch_overlay)
        val backButton2 = root.findViewById<Button>(R.id.back_button)
        backButton2?.setOnClickListener(PagerClickListener2(this, 0))

        // replace drops any fragment already in timer_fragment_container, so only the new timer
        // sits there.
        timer = TimerFragment().also {
            childFragmentManager.beginTransaction()
                .replace(R.id.timer_fragment_container, it, null)
                .commit()
        }

        val pagerContainer = root.findViewById<View>(R.id.quiz_pager)
        questionScroll = pagerContainer as ViewPager2
        val segmentContainer = root.findViewById<View>(R.id.segment_container)
        // The nullable cast lets a layout without segment_container leave tabLayout null, while
        // the ViewPager2 cast above requires quiz_pager.
        tabLayout = segmentContainer as TabLayout?

        quizImage = root.findViewById(R.id.img_main)
        val finishBtn = root.findViewById<View>(R.id.btn_finish)
        btnFinish = finishBtn as Button
        btnFinish.setOnClickListener(PagerClickListener2(this, 1))
        val ansA = root.findViewById<View>(R.id.btn_answer_a)
        btnAnswerA = ansA as ImageButton
        val ansB = root.findViewById<View>(R.id.btn_answer_b)
        btnAnswerB = ansB as ImageButton
        val ansC = root.findViewById<View>(R.id.btn_answer_c)
        btnAnswerC = ansC as ImageButton

        btnAnswerA.setOnClickListener(PagerClickListener2(this, 2))
        btnAnswerB.setOnClickListener(PagerClickListener2(this, 3))
        btnAnswerC.setOnClickListener(PagerClickListener2(this, 4))
        // Returning true consumes every touch on touch_overlay, so views beneath it get none while
        // it is shown.
        guidanceView?.setOnTouchListener { _, _ -> true }

        return root
    }
}
