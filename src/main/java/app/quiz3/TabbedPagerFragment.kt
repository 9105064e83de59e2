/*
 * Builds the tabbed pager quiz page. It inflates the layout, fills the fields inherited from
 * QuizFragment4 with its views, and hosts a TimerFragment in cl_content_view. Each button gets a
 * PagerClickListener whose index selects the action: 0 for start, 1 for submit, and 2 to 5 for the
 * answer and hint buttons. guidanceView swallows all touches.
 */
package app.quiz3

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import jp.co.valnerio.lanbelix.R

class TabbedPagerFragment : QuizFragment4() {

	/**
	 * Suppressed because guidanceView gets a raw touch listener below.
	 */
	@SuppressLint("ClickableViewAccessibility")
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View? {
		val v = inflater.inflate(R.layout.activity_read_text2, container, false)

		guidanceView = v.findViewById(R.id.guidanceView)

		val btnStart = v.findViewById<Button>(R.id.btnStart)
		// The start button is optional, so it gets a listener only when the layout has it.
		if (btnStart != null) {

			btnStart.setOnClickListener(PagerClickListener(this, 0))
		}

		// replace leaves at most one TimerFragment in cl_content_view, and timer is assigned
		// before the asynchronous commit runs.
		val timerFragment = TimerFragment()
		val transaction = childFragmentManager.beginTransaction()
		transaction.replace(R.id.cl_content_view, timerFragment, null)
		transaction.commit()
		timer = timerFragment

		// The `!!` lookups throw NullPointerException during inflation if the pager, submit or
		// answer buttons are missing. tabLayout and quizImage may be null.
		this.questionScroll = v.findViewById(R.id.pager7)!!
		this.tabLayout = v.findViewById(R.id.tabDots)
		this.quizImage = v.findViewById(R.id.imageView2)
		this.btnFinish = v.findViewById(R.id.submitButton1)!!
		// Field 1 drives submit; fields 2 to 5 all reach onAnswerClicked with the clicked
		// view.
		btnFinish.setOnClickListener(PagerClickListener(this, 1))
		this.btnAnswerA = v.findViewById(R.id.previousButton)!!
		this.btnAnswerB = v.findViewById(R.id.replayButton)!!
		this.btnAnswerC = v.findViewById(R.id.forwardButton)!!
		this.btnExtra = v.findViewById(R.id.hintButton)
		btnAnswerA.setOnClickListener(PagerClickListener(this, 2))
		btnAnswerB.setOnClickListener(PagerClickListener(this, 3))
		btnAnswerC.setOnClickListener(PagerClickListener(this, 4))
		// hintButton and guidanceView may be absent and use safe calls; the other buttons are assumed
		// present.
		btnExtra?.setOnClickListener(PagerClickListener(this, 5))
		// Returning true consumes every touch on guidanceView, so those touches are not passed on
		// to views behind it.
		guidanceView?.setOnTouchListener { _, _ -> true }
		return v
	}

	companion object {
		const val DEFAULT_POSITION: Int = 0
	}
}
