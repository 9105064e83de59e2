/*
 * Runs one of five click behaviours chosen by `index`, casting `target` to the type that branch
 * expects. Index 0 closes the clear-rank screen. Index 1 stops PDF audio, reports study activity
 * and opens quiz guidance. Index 2 reloads unit progress, and index 3 copies text to the
 * clipboard. Every other index posts a fragment result. A caller that pairs an index with the
 * wrong target type gets a ClassCastException when the view is clicked.
 */
package app.course

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.lanbelix.viewflow.PdfAction
import app.trialend.TrialEndGuideFragment
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.StudyActionType
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseClearRankActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CoursePdfActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseQuizGuidanceActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseUnitListActivity
import kotlinx.coroutines.launch
import timber.log.Timber

class ActionClickListener(private val target: Any, private val index: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> {
                // `target` must be a CourseClearRankActivity for this index; any other type throws
                // here.
                val activity = target as CourseClearRankActivity
                activity.finish()
            }

            1 -> {
                val activity = target as CoursePdfActivity
                // Releases the audio service before the analytics call and the hand-off to quiz
                // guidance.
                activity.audioPlayer.releaseAudioService()

                activity.run {
                    Timber.tag("studyTime")
                    Timber.d("Call endStudyTime")

                    // Passes an empty lambda as one callback and, as the other, a PdfAction with
                    // index 14 that is invoked when that callback runs.
                    appDel.userAnalyticsService
                        .sendObmeVio(activity, StudyActionType.READ, false, {}, { PdfAction(activity, 14)() })

                    // The quiz guidance screen receives the PDF activity's SKU, unit and book
                    // under the same extra keys that QuizGuidanceBridge later forwards to the quiz
                    // screen.
                    val intent = Intent(this, CourseQuizGuidanceActivity::class.java)
                    intent.putExtra("selectedAlcSkuId", selectedSkuId)
                    intent.putExtra("selectedUnit", unitInfo)
                    intent.putExtra("bookEntity", bookEntity)
                    // Uses the activity's result launcher, so the quiz guidance result comes back
                    // to the PDF activity.
                    activity.courseQuizGuidanceActivityResultLauncher.launch(intent)
                }
            }

            2 -> {
                val activity = target as CourseUnitListActivity
                // The flag is set on the activity before the loader is launched.
                activity.shouldAnimateButton = true
                // The loader runs in the activity's lifecycle scope, so it is cancelled if the
                // activity is destroyed.
                activity.lifecycleScope.launch { UnitProgressLoader(activity).run() }
            }

            3 -> {
                // For this index `target` is the text to copy, not an activity.
                val content = target as CharSequence
                try {
                    val clipboard =
                        view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("simple text", content)
                    clipboard.setPrimaryClip(clip)
                    // S_V2 is API 32. From Android 13 the system shows its own clipboard
                    // confirmation, so a toast would duplicate it.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                        // Only show a toast for API level 32 and lower
                        Toast.makeText(
                            view.context,
                            view.context.getString(R.string.getCopy),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } catch (e: Throwable) {
                    // Log the exception but don't crash
                    Timber.e(e)
                }
            }

            else -> {
                // The bundle holds one key. The fragment's `resultKey` decides which listener on
                // the parent FragmentManager receives it.
                val bundle = bundleOf("AUTO_TRIAL_END_CLOSE_BUNDLE_KEY" to "")

                val fragment = target as TrialEndGuideFragment
                fragment.parentFragmentManager.setFragmentResult(fragment.resultKey, bundle)
            }
        }
    }

}
