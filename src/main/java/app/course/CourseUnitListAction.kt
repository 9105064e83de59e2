/*
 * Selects one behaviour for CourseUnitListActivity by `index`. Branches 0, 1, 2, 4 and the
 * fallback act on the activity or its view model and then return Unit. Branches 3, 5, 6 and 7
 * return a value instead. Branches 1 and 2 both open the PDF screen, but branch 1 skips it while a
 * forced reload is pending. Branch 2 sends one region to the course screen instead.
 */
package app.course

import android.content.Intent
import android.view.animation.AnimationUtils
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.book.action.CourseUnitListCoroutine
import app.model.AppConfig
import app.model.Logger
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.viewcontroller.course.CoursePdfActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseUnitListActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CourseUnitListAction(
    private val activity: CourseUnitListActivity,
    private val index: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (index) {
            0 -> {
                activity.run {
                    lifecycleScope.launch(Dispatchers.Main) {
                        // invokeSuspend is called directly with a null completion, inside a
                        // coroutine confined to the main thread.
                        FinishActivityContinuation(activity, null).invokeSuspend(Unit)
                    }
                }
            }

            1 -> {
                activity.run {
                    hasPdf = true
                    // Invalidating the options menu makes Android rebuild it, so the menu can
                    // reflect the new `hasPdf` value.
                    invalidateOptionsMenu()

                    // A pending forced reload is consumed here. The flag is cleared and no PDF
                    // screen opens. The next call with this index opens it.
                    if (forceReload) {
                        forceReload = false
                    } else {
                        val pdfIntent = Intent(this, CoursePdfActivity::class.java)
                        startWithExtras(pdfIntent)
                    }
                }
            }

            2 -> {
                activity.run {
                    // Cleared in both paths, so a reload requested earlier does not suppress a
                    // later branch-1 call.
                    forceReload = false

                    // Only the TO_B_COURSE region goes to the course screen. Every other region
                    // opens the PDF screen.
                    if (AppConfig.defaultRegion == Logger.TO_B_COURSE) {
                        navigateToCourse(false)
                    } else {
                        val pdfIntent = Intent(this, CoursePdfActivity::class.java)
                        startWithExtras(pdfIntent)
                    }
                }
            }

            3 -> {
                // Loads a new Animation instance on each call.
                return AnimationUtils.loadAnimation(activity, R.anim.topgrave_anim)
            }

            4 -> {
                val viewModel = activity.viewModel
                // Runs on the view model's own dispatcher in viewModelScope, so the work is
                // cancelled when the view model is cleared.
                viewModel.viewModelScope.launch(
                    viewModel.dispatcher,
                    block = CourseUnitListCoroutine(viewModel)
                )
            }

            5 -> {
                val viewModel = activity.viewModel
                // Returns the current `advice` value, which may be null if nothing has been posted
                // yet.
                return viewModel.advice.value
            }

            6 -> {
                return activity.viewModelStore
            }

            7 -> {
                return activity.defaultViewModelCreationExtras
            }

            else -> {
                // Any index above 7, or a negative one, reports a missing PDF file at NOTICE
                // level.
                CourseUnitListActivity.showServerError(
                    activity,
                    LogLevel2.NOTICE,
                    ErrorCode.filePDFIsNotExists
                )
            }
        }

        // Reached only by the branches that do not return a value.
        return Unit
    }
}
