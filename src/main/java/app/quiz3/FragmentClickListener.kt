/*
 * Routes clicks from MainFragment's buttons by the id each listener was built with. Id 0 runs the
 * fragment's answer sync, id 1 switches between the expanded and collapsed question views, and
 * every other id passes the clicked view to onAnswerClicked. One instance is made per button, and
 * all of them share the fragment's fields, so the expand state is kept in btnExtra's tag and not
 * in the listener.
 */
package app.quiz3

import jp.co.valnerio.lanbelix.R
import android.view.View
import timber.log.Timber

// Handles the button clicks of MainFragment; the id selects the action.
internal class FragmentClickListener(
    private val fragment: MainFragment,
    private val id: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (this.id) {
            0 -> {
                val host = this.fragment
                // Any failure in syncAnswers is logged and swallowed, so a finish click never
                // crashes the click handler.
                try {
                    host.syncAnswers()
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }
            1 -> {
                val host = this.fragment
                // The tag has to parse as an integer, or toInt throws. A tag of "3" lets the
                // toggle run, while "12" leaves every view unchanged.
                if (view!!.getTag().toString().toInt() < 10) {
                    val extra = host.btnExtra
                    if (extra != null) {
                        // Any tag other than "1", null included, becomes "1", so the first click
                        // on an untagged button expands.
                        if (extra.getTag() == "1") {
                            extra.setTag("0")
                        } else {
                            extra.setTag("1")
                        }

                        val button = host.btnExtra
                        if (button != null) {
                            // Tag "1" means expanded: the full pager and the root layout show, the
                            // collapsed pager hides and the icon changes. Tag "0" does the
                            // reverse.
                            if (button.getTag().toString() == "1") {
                                host.questionScroll
                                    .setVisibility(View.VISIBLE)
                                host.questionScrollCollapse
                                    .setVisibility(View.GONE)
                                host.rootLayout?.setVisibility(View.VISIBLE)

                                button.setImageResource(R.drawable.ic_baseline_repeat_24)
                            } else {
                                host.questionScroll
                                    .setVisibility(View.GONE)
                                host.questionScrollCollapse
                                    .setVisibility(View.VISIBLE)
                                host.rootLayout?.setVisibility(View.GONE)

                                button.setImageResource(R.drawable.ic_baseline_assignment_24)
                            }
                        }
                    }
                }
            }
            2 -> {
                // view!! throws if the click arrives with a null view.
                fragment.onAnswerClicked(view!!)
            }
            3 -> {
                fragment.onAnswerClicked(view!!)
            }
            4 -> {
                fragment.onAnswerClicked(view!!)
            }
            else -> {
                fragment.onAnswerClicked(view!!)
            }
        }
    }
}
