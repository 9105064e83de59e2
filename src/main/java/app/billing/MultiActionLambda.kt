/*
 * A no-argument callback whose work depends on the integer kind fixed at construction, with
 * receiver and argument cast to whatever that kind expects. The quiz kinds work as a pair: one
 * shows an indicator and syncs quiz usages, and another dismisses the indicator, refreshes usage
 * only in library mode, and then runs a stored action. The course kinds either navigate and save a
 * thumbnail on a background dispatcher, or show a dialog at most once per shared flag. Any other
 * kind signs the course user out when its receiver string is "true".
 */
package app.billing

import androidx.lifecycle.viewModelScope
import app.ui.BaseActivity
import app.course.BaseCourseActivity
import app.course.CourseActivityCallback
import app.course.CourseJsBridge
import app.book.action.ThumbnailSaver
import app.permission3.PermissionDialogs
import app.common.AppHelpers
import app.permission3.dismissIndicator
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseUnitListActivity
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.lanbelix.viewflow.QuizActionHandler
import app.lanbelix.viewflow.QuizActivityAction
import app.lanbelix.viewflow.QuizFragmentLambda
import jp.co.valnerio.lanbelix.domain.entity.QuizUsageEntity

// One lambda class for several actions; kind selects the action that runs.
class MultiActionLambda : Lambda<Any>, Function0<Any> {
    /**
     * Selects the when branch in invoke, where 1, 2, 7 and 9 have their own branches and any other
     * value takes the else branch.
     */
    val kind: Int
    /**
     * Its type depends on kind: QuizActivity for 1 and 2, CourseUnitListActivity for 7,
     * Ref.BooleanRef for 9, and a String for the else branch.
     */
    val receiver: Any?
    val argument: Any?

    constructor(receiver: Any?, kind: Int, argument: Any?) : super(0) {
        this.kind = kind
        this.receiver = receiver
        this.argument = argument
    }

    /**
     * Always sets kind to 8, stores the activity as receiver and stores the action as argument.
     */
    constructor(activity: BaseActivity, action: Function0<*>) : super(0) {
        kind = 8
        receiver = activity
        argument = action
    }

    override fun invoke(): Any {
        val argument = argument
        val receiver = receiver
        return when (kind) {
            // Kind 0 (the Play purchases query through the merged transport callback app.transport.DispatchTask,
            // out of the build; nothing builds kind 0): MultiActionLambdaPending.kt.

            1 -> {
                val activity = receiver as QuizActivity
                // The indicator is shown before the sync starts, with QuizActionHandler(activity,
                // 2) passed alongside the fixed label.
                PermissionDialogs.withIndicatorState(
                    activity,
                    "同期中",
                    QuizActionHandler(activity, 2)
                )
                val usageRepository = activity.appDel.userDataService
                val quizId = activity.selectedSkuId
                val onSynced = QuizActionHandler(activity, 3)
                // The argument must be a List of QuizUsageEntity, or the cast throws; the sync
                // uses the activity's selectedSkuId and reports to QuizActionHandler(activity, 3).
                usageRepository.syncQuizUsages(quizId, argument as List<QuizUsageEntity>, onSynced)
                Unit
            }

            2 -> {
                val activity = receiver as QuizActivity
                // The indicator is dismissed before any refresh, so it is gone even when library
                // mode is off.
                activity.dismissIndicator()
                if (AppHelpers.isLibraryMode()) {
                    activity.appDel.userDataService
                        .refreshUsage(activity.selectedSkuId, QuizFragmentLambda(activity, 1) as (Any?, Any?) -> Unit)
                }
                (argument as QuizActivityAction).invoke()
                Unit
            }





            7 -> {
                val activity = receiver as CourseUnitListActivity
                // Clears the busy flag and navigates before the thumbnail work starts, so
                // navigation does not wait on the save.
                activity.isBusy = false
                activity.navigateToCourse(true)
                val viewModel = activity.viewModel
                val unitId = argument as String
                // Runs in viewModelScope on the IO dispatcher, so the save is cancelled if the
                // view model is cleared, and its exceptions go to the view model's handler.
                viewModel.viewModelScope.launch(Dispatchers.IO + viewModel.exceptionHandler) {
                    ThumbnailSaver(viewModel, activity, unitId).save()
                }
                Unit
            }

            // Kind 8 (runs the action through BaseActivityTask, which no file holds; nothing builds kind 8):
            // MultiActionLambdaPending.kt.

            9 -> {
                val shown = receiver as Ref.BooleanRef
                // The BooleanRef can be shared by several lambdas, so the first invoke sets it and
                // later calls skip the dialog.
                if (!shown.element) {
                    shown.element = true
                    val activity = argument as BaseActivity
                    // Loads a string resource by its numeric id to use as the indicator label.
                    val message = activity.getString(2132017449)
                    PermissionDialogs.withIndicatorState(
                        activity,
                        message,
                        CourseActivityCallback(activity as BaseCourseActivity, 2)
                    )
                }
                Unit
            }

            else -> {
                // Only the exact string "true" triggers sign-out; any other receiver value returns
                // Unit without doing anything.
                if ((receiver as String) == "true") {
                    val bridge = argument as CourseJsBridge
                    val activity = bridge.activity
                    // Empty values sign the course user out; then the login screen opens.
                    bridge.saveUserDataUseCase.saveUserData("", "", "", "", "")
                    CourseActivityCallback(activity, 0).invoke(true)
                }
                Unit
            }
        }
    }
}
