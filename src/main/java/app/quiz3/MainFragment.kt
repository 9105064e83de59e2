/*
 * Builds the quiz screen. It inflates fragment_main, puts a new TimerFragment into the
 * fragmentTimer container, stores the views it looks up in fields inherited from QuizFragment4,
 * and attaches a FragmentClickListener to each button. FragmentClickListener depends on the
 * listener ids: 0 for finish, 1 for the expand toggle, and 2 to 5 for the answer buttons.
 */
package app.quiz3

import jp.co.valnerio.lanbelix.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

class MainFragment : QuizFragment4() {
    var btnAnswerD: ImageButton? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.fragment_main,
            container,
            false
        )
        val timer = TimerFragment()
        this.childFragmentManager.beginTransaction()
            .replace(R.id.fragmentTimer, timer)
            .commit()
        // commit is not immediate, so the stored timer may not be attached yet when onCreateView
        // returns.
        this.timer = timer
        btnFinish = view.findViewById(R.id.btnFinish)!!
        btnFinish.setOnClickListener(
            FragmentClickListener(this, 0)
        )
        webView = view.findViewById(R.id.webView)
        view.findViewById<View>(R.id.quizQuestionContainerCollapsed)
        btnExtra = view.findViewById(R.id.btnExtra)
        btnExtra?.setOnClickListener(
            FragmentClickListener(this, 1)
        )
        questionScroll = view.findViewById(R.id.quizQuestionPager)!!
        questionScrollCollapse = view.findViewById(R.id.collapsedQuestionPager)!!
        tabLayout = view.findViewById(R.id.answerTabs)
        webView = view.findViewById(R.id.webView)
        rootLayout = view.findViewById(R.id.rootLayout)
        btnAnswerA = view.findViewById(R.id.btnA)!!
        btnAnswerB = view.findViewById(R.id.btnB)!!
        btnAnswerC = view.findViewById(R.id.btnC)!!
        // Button D is optional in the layout, while A to C throw through !! if missing, so its
        // listener is attached with a safe call.
        btnAnswerD = view.findViewById(R.id.btnD)
        btnAnswerA!!.setOnClickListener(FragmentClickListener(this,2))
        btnAnswerB!!.setOnClickListener(FragmentClickListener(this,3))
        btnAnswerC!!.setOnClickListener(FragmentClickListener(this,4))
        btnAnswerD?.setOnClickListener(FragmentClickListener(this,5))
        return view
    }
}
