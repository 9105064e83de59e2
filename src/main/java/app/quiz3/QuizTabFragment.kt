/*
 * Builds the tab quiz screen. onCreateView inflates fragment_quiz_tab, stores the guidance view,
 * pager, tab layout, image and buttons in inherited fields, and places a TimerFragment in
 * timerPlace. Clicks go through IndexedClickListener: the close-guidance button uses index 0
 * (start screen), btnFinish uses 1 (submit), and answers A to D use 2 to 5.
 */
package app.quiz3

import jp.co.valnerio.lanbelix.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

/**
 * クイズのタブフラグメント。タイマー、タブ、回答選択肢で構成する
 *
 */
class QuizTabFragment : QuizFragment3() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_quiz_tab, container, false)

        guidanceView = view.findViewById(R.id.guidanceView)
        // The safe call means a layout without closeGuidanceBtn simply gets no listener.
        view.findViewById<Button>(R.id.closeGuidanceBtn)?.setOnClickListener(IndexedClickListener(this, 0))

        val timerFragment = TimerFragment()
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.timerPlace, timerFragment, null)
        transaction.commit()
        timer = timerFragment

        // The !! makes viewPager, btnFinish and answer buttons A to C required, and a missing one
        // throws here. imageQuestion and tabLayout may be absent.
        quesctionScroll = view.findViewById(R.id.viewPager)!!
        tabLayout = view.findViewById(R.id.tabLayout)


        // 各ボタン登録
        imageQuestion = view.findViewById(R.id.imageQuestion)

        btnFinish = view.findViewById(R.id.btnFinish)!!
        btnFinish.setOnClickListener(IndexedClickListener(this, 1))

        btnAnswerA = view.findViewById(R.id.btnAnswerA)!!
        btnAnswerB = view.findViewById(R.id.btnAnswerB)!!
        btnAnswerC = view.findViewById(R.id.btnAnswerC)!!
        // btnAnswerD is optional, so a layout with three answers also works; it gets index 5 only
        // when it is present.
        btnAnswerD = view.findViewById(R.id.btnAnswerD)

        btnAnswerA.setOnClickListener(IndexedClickListener(this, 2))
        btnAnswerB.setOnClickListener(IndexedClickListener(this, 3))
        btnAnswerC.setOnClickListener(IndexedClickListener(this, 4))
        if (btnAnswerD != null) {
            btnAnswerD!!.setOnClickListener(IndexedClickListener(this, 5))
        }

        // Returning true consumes every touch on the guidance view, so the views beneath it
        // receive no taps through it.
        guidanceView?.setOnTouchListener { _, _ -> true }

        return view
    }

    companion object
}
