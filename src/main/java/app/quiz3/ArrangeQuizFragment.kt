/*
 * Inflates the arrange quiz page, confirms that each required child view exists, and keeps the
 * buttons and two text views in an ActivityReadText1Binding. A missing child makes onCreateView
 * throw with that view's resource name. onViewCreated then places a TimerFragment in
 * cl_content_view, hands the number and question views to the inherited QuizTextFragment fields,
 * and gives the previous, replay and forward buttons ModeClickListener with fields 0 to 2.
 * onDestroyView clears the binding, so no views are held once the view is gone.
 */
package app.quiz3

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.quiz3.databinding.ActivityReadText1Binding
import jp.co.valnerio.lanbelix.R

/**
 * Arrange quiz page whose layout is checked child by child before use; readTextBinding holds the
 * found views between onCreateView and onDestroyView.
 */
class ArrangeQuizFragment : QuizTextFragment() {

    /**
     * This field is non-null only between a successful onCreateView and the next onDestroyView.
     */
    var readTextBinding: ActivityReadText1Binding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it.
        val view = inflater.inflate(R.layout.activity_read_text1, container, false)

        // Every required child is looked up in turn; the first one missing is reported by its id
        var missingId = R.id.btnPrevious
        // missingId is advanced before each lookup so that it always names the view whose check
        // failed. For example, if btnReplay is absent, control falls out of the nest with
        // missingId equal to R.id.btnReplay.
        val btnPrevious = ViewBindings.findChildViewById<android.view.View>(view, R.id.btnPrevious) as ImageButton?
        if (btnPrevious != null) {
            missingId = R.id.btnReplay
            val btnReplay = ViewBindings.findChildViewById<android.view.View>(view, R.id.btnReplay) as ImageButton?
            if (btnReplay != null) {
                missingId = R.id.btnForward
                val btnForward = ViewBindings.findChildViewById<android.view.View>(view, R.id.btnForward) as ImageButton?
                if (btnForward != null) {
                    missingId = R.id.guideline1
                    // The guidelines, view lines and cl_content_view are only checked for
                    // presence; readTextBinding does not keep them.
                    if ((ViewBindings.findChildViewById<android.view.View>(view, R.id.guideline1) as Guideline?) != null) {
                        missingId = R.id.guideline2
                        if ((ViewBindings.findChildViewById<android.view.View>(view, R.id.guideline2) as Guideline?) != null) {
                            missingId = R.id.tvQuestion
                            val tvQuestion = ViewBindings.findChildViewById<android.view.View>(view, R.id.tvQuestion) as TextView?
                            if (tvQuestion != null) {
                                missingId = R.id.tvNumber
                                val tvNumber = ViewBindings.findChildViewById<android.view.View>(view, R.id.tvNumber) as TextView?
                                if (tvNumber != null) {
                                    missingId = R.id.cl_content_view
                                    if ((ViewBindings.findChildViewById<android.view.View>(view, R.id.cl_content_view) as FrameLayout?) != null) {
                                        missingId = R.id.view_line1
                                        if (ViewBindings.findChildViewById<android.view.View>(view, R.id.view_line1) != null) {
                                            missingId = R.id.view_line2
                                            if (ViewBindings.findChildViewById<android.view.View>(view, R.id.view_line2) != null) {
                                                missingId = R.id.view_line3
                                                if (ViewBindings.findChildViewById<android.view.View>(view, R.id.view_line3) != null) {
                                                    // The root must be a ConstraintLayout; any other
                                                    // root throws ClassCastException instead of the
                                                    // missing-view error.
                                                    val layout = view as ConstraintLayout
                                                    // The binding takes only the root, the three buttons
                                                    // and the two text views in this order; the other
                                                    // checked views are not passed.
                                                    readTextBinding = ActivityReadText1Binding(
                                                        layout,
                                                        btnPrevious,
                                                        btnReplay,
                                                        btnForward,
                                                        tvQuestion,
                                                        tvNumber
                                                    )
                                                    return layout
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This point is reached only after a failed check. getResourceName turns the numeric id
        // into its package:type/name form for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared after super.onDestroyView, and onViewCreated must not run again
        // before the next onCreateView.
        readTextBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Because onCreateView confirmed that cl_content_view exists, the replace has a container.
        // A new TimerFragment replaces any earlier one each time the view is created.
        val timerFragment = TimerFragment()
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.cl_content_view, timerFragment, null)
        transaction.commit()
        timer = timerFragment


        // readTextBinding is non-null here because onCreateView either set it or threw.
        numberText = readTextBinding!!.numberText
        questionText = readTextBinding!!.questionText

        // The three listeners differ only in the field index passed to ModeClickListener.
        readTextBinding!!.btnPrevious.setOnClickListener(ModeClickListener(this, 0))
        readTextBinding!!.btnReplay.setOnClickListener(ModeClickListener(this, 1))
        readTextBinding!!.btnForward.setOnClickListener(ModeClickListener(this, 2))
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
