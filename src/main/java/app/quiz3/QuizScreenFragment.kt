/*
 * Builds the quiz screen's view by inflating a layout, checking each required child in a fixed
 * order and failing with the resource name of the first one that is absent. It then connects the
 * views to the text fields and timer it inherits, and to two answer buttons. The binding exists
 * only from a successful onCreateView until onDestroyView. onViewCreated dereferences it with !!,
 * so it relies on onCreateView having returned normally first. The timer lives in a child fragment
 * placed in the time_contents container.
 */
package app.quiz3

import android.os.Bundle
import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.quiz3.databinding.QuizScreenBinding
import jp.co.valnerio.lanbelix.R

class QuizScreenFragment : QuizTextFragment() {
    /**
     * Non-null only between a successful onCreateView and onDestroyView; every later access uses
     * !!, so it must not be read outside that window.
     */
    private var screenBinding: QuizScreenBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558594, container, false)
        // Each required child view is looked up in turn; the first missing one is reported by its id
        var missingId = 2131361919
        val answersLabel = ViewBindings.findChildViewById<android.view.View>(view, 2131361919) as TextView?
        if (answersLabel != null) {
            missingId = 2131362085
            val firstButton = ViewBindings.findChildViewById<android.view.View>(view, 2131362085) as ImageButton?
            if (firstButton != null) {
                missingId = 2131362096
                val secondButton = ViewBindings.findChildViewById<android.view.View>(view, 2131362096) as ImageButton?
                if (secondButton != null) {
                    missingId = 2131362619
                    // The guideline is only checked for presence; it is not passed into
                    // QuizScreenBinding.
                    if (ViewBindings.findChildViewById<android.view.View>(view, 2131362619) as Guideline? != null) {
                        missingId = 2131363118
                        val questionLabel = ViewBindings.findChildViewById<android.view.View>(view, 2131363118) as TextView?
                        if (questionLabel != null) {
                            missingId = 2131363133
                            val numberLabel = ViewBindings.findChildViewById<android.view.View>(view, 2131363133) as TextView?
                            if (numberLabel != null) {
                                // time_contents later hosts the timer fragment in onViewCreated,
                                // so a layout without it fails here rather than at the fragment
                                // transaction.
                                missingId = R.id.time_contents
                                if (ViewBindings.findChildViewById<android.view.View>(view, R.id.time_contents) as FrameLayout? != null) {
                                    missingId = 2131363535
                                    // This lookup and the next only confirm the views exist;
                                    // neither view is kept in the binding.
                                    if (ViewBindings.findChildViewById<android.view.View>(view, 2131363535) != null) {
                                        missingId = 2131363536
                                        if (ViewBindings.findChildViewById<android.view.View>(view, 2131363536) != null) {
                                            // The binding holds the root plus the five views
                                            // checked above that the screen uses; the root cast
                                            // assumes the inflated layout's top view is a
                                            // ConstraintLayout.
                                            screenBinding = QuizScreenBinding(
                                                view as ConstraintLayout, answersLabel, firstButton, secondButton,
                                                questionLabel, numberLabel
                                            )
                                            return screenBinding!!.root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId is set before each lookup, so it names the lookup that returned null; if the
        // number label is absent, the message carries that label's resource name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy while the fragment instance
        // itself may stay alive.
        screenBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val fragment = TimerFragment()
        // replace swaps out any fragment already in time_contents, and commit runs asynchronously,
        // so the timer may not be attached yet when it is assigned below.
        childFragmentManager.beginTransaction().replace(R.id.time_contents, fragment, null).commit()
        timer = fragment
        // These fields are declared outside this class and are filled from this layout's views.
        numberText = screenBinding!!.numberLabel
        questionText = screenBinding!!.questionLabel
        answersText = screenBinding!!.answersLabel
        // The two buttons share one listener type and differ only by index, 0 for the first and 1
        // for the second.
        screenBinding!!.firstButton.setOnClickListener(FragmentButtonClickListener(this, 0))
        screenBinding!!.secondButton.setOnClickListener(FragmentButtonClickListener(this, 1))
    }
}
