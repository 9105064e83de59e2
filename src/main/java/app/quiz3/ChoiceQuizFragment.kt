/*
 * Inflates the vocabulary choice page, checks each required child view in turn, and keeps the two
 * buttons and two text views in a FragmentReadTextVocabularyBinding. A missing child makes
 * onCreateView throw with that view's resource name. onViewCreated places a TimerFragment in
 * cl_content_view, passes the number and question views to the QuizTextFragment fields, and wires
 * the previous and replay buttons to onAnswerClicked. onDestroyView drops the binding.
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
import app.quiz3.databinding.FragmentReadTextVocabularyBinding
import jp.co.valnerio.lanbelix.R

class ChoiceQuizFragment : QuizTextFragment() {

    /**
     * This field holds the binding only from a successful onCreateView until onDestroyView sets it
     * back to null.
     */
    var vocabularyBinding: FragmentReadTextVocabularyBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The view is not attached here, because the container adds the returned view itself.
        val view = inflater.inflate(R.layout.fragment_read_text_vocabulary, container, false)

        // Every required child is looked up in turn; the first one missing is reported by its id
        var missingId = R.id.btnPrevious
        // Each missingId assignment comes before its lookup. For example, a layout without
        // tvNumber ends the nest with missingId equal to R.id.tvNumber, and that id goes into the
        // exception.
        val btnPrevious = ViewBindings.findChildViewById<android.view.View>(view, R.id.btnPrevious) as ImageButton?
        if (btnPrevious != null) {
            missingId = R.id.btnReplay
            val btnReplay = ViewBindings.findChildViewById<android.view.View>(view, R.id.btnReplay) as ImageButton?
            if (btnReplay != null) {
                missingId = R.id.guideline1
                // guideline1, cl_content_view and the view lines are only checked for presence and
                // are not stored in vocabularyBinding.
                if ((ViewBindings.findChildViewById<android.view.View>(view, R.id.guideline1) as Guideline?) != null) {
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
                                        // The cast requires a ConstraintLayout root; any other
                                        // root throws ClassCastException rather than the
                                        // missing-view error.
                                        val layout = view as ConstraintLayout
                                        // Only the root, both buttons and the two text views are
                                        // kept in the binding.
                                        vocabularyBinding = FragmentReadTextVocabularyBinding(
                                            layout,
                                            btnPrevious,
                                            btnReplay,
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
        // This point runs only when a check failed, and the exception message carries the view's
        // full resource name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        vocabularyBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // cl_content_view is known to exist here, so the TimerFragment replace has its container.
        // Any earlier timer in that container is replaced.
        val timerFragment = TimerFragment()
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.cl_content_view, timerFragment, null)
        transaction.commit()
        timer = timerFragment


        // vocabularyBinding is non-null here because onCreateView either set it or threw.
        numberText = vocabularyBinding!!.numberText
        questionText = vocabularyBinding!!.questionText

        // Both buttons reach the same onAnswerClicked call; the field values 0 and 1 do not change
        // the outcome.
        vocabularyBinding!!.btnPrevious.setOnClickListener(ChoiceClickListener2(this, 0))
        vocabularyBinding!!.btnReplay.setOnClickListener(ChoiceClickListener2(this, 1))
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
