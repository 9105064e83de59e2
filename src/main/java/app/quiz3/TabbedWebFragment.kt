/*
 * Builds the web-based quiz screen with a web view, expanded and collapsed question pagers, and
 * tabs. onCreateView inflates the layout, adds a child TimerFragment, stores views in inherited
 * fields, and attaches a ViewerClickListener to each button. The listener's index picks its
 * action: 0 for the finish button, 1 for the panel toggle, and 2 to 5 for answer buttons a to d.
 */
package app.quiz3

import jp.co.valnerio.lanbelix.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

// not using BINDING
class TabbedWebFragment : QuizFragment3() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.quiz_fragment_web, container, false)

        val timer = TimerFragment().also { fragment -> childFragmentManager.beginTransaction().replace(R.id.timer_container_view, fragment).commit() }
        this.timer = timer

        // The !! lookups for the finish button, the expanded pager and rooms a to c throw if the
        // layout lacks them; the toggle, the collapsed pager and room d are optional and wired
        // with ?.
        btnFinish = view.findViewById<Button>(R.id.finish)!!
        btnFinish.setOnClickListener(ViewerClickListener(this, 0))

        webView = view.findViewById<WebView>(R.id.web_view)

        view.findViewById<View>(R.id.quiz_layout_web_view)

        btnToggle = view.findViewById<ImageButton>(R.id.player_shutter_button)
        btnToggle?.setOnClickListener(ViewerClickListener(this, 1))

        quesctionScroll = view.findViewById<ViewPager2>(R.id.viewPager_expanded)!!
        quesctionScrollCollapse = view.findViewById<ViewPager2>(R.id.viewPager_collaped)
        tabLayout = view.findViewById<TabLayout>(R.id.tab_layout)

        this.webView = view.findViewById<WebView>(R.id.web_view)
        this.layoutQuiz = view.findViewById<ConstraintLayout>(R.id.quiz_players)

        this.btnAnswerA = view.findViewById<Button>(R.id.room_a)!!
        this.btnAnswerB = view.findViewById<Button>(R.id.room_b)!!
        this.btnAnswerC = view.findViewById<Button>(R.id.room_c)!!
        this.btnAnswerD = view.findViewById<Button>(R.id.room_d)

        // Indexes 2 to 5 all reach onAnswerClicked, which tells the answers apart by the clicked
        // view.
        btnAnswerA.setOnClickListener(ViewerClickListener(this, 2))
        btnAnswerB.setOnClickListener(ViewerClickListener(this, 3))
        btnAnswerC.setOnClickListener(ViewerClickListener(this, 4))
        btnAnswerD?.setOnClickListener(ViewerClickListener(this, 5))

        return view
    }
    companion object {
        const val DEFAULT_INDEX3: Int = 0
    }
}
