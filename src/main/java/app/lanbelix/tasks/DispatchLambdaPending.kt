// app.lanbelix.tasks.DispatchLambda's own variants that nothing in the tree builds now and that need
// classes no file holds (the sheet states of lowered screens, book downloads and ids, the ML flow, the
// study history, the profile pickers). Moved here unchanged; this file stays out of the build. Kind 25,
// the walkthrough's attribute step, is back in DispatchLambda.
package app.lanbelix.tasks


import android.content.Context
import android.os.CancellationSignal


import app.quiz2.BookRepositoryManager
import app.quiz2.ExceptionHandler
import books.MLFlowApi
import app.quiz2.QuizDataLoadCoroutine
import app.quiz2.ResultHandler
import app.quiz2.ObmeVioManager
import app.quiz2.UnitAction

import app.course.CourseUnitListAction
import app.course.ViewStateProvider

import app.permission3.PermissionDialogs

import booktop.FavoriteResultHandler

import images.ImageType

import java.io.ByteArrayInputStream
import java.util.Date

import jp.co.valnerio.lanbelix.domain.entity.MarkSheetExam

import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import app.lanbelix.actions.SwitchingLambda

import app.markresult.MarkSheetCallback


import app.profile.ProfileActionLambda
import app.profile.ProfileChangeLambda
import app.profile.ProfileNavHostLambda

import booktop.quiz.BookTopQuizFragment
import booktop.quiz.ResultCallback

import app.book.ApiSuccessResponse

import app.download.ReviewActivity

import app.ui.filter.SuspendAction

import users.BoocoUserIdProvider

// One function object whose behaviour is chosen by [variant]; each variant reads the three captured values differently.
@Suppress("UNCHECKED_CAST")
class DispatchLambdaPending(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val variant: Int
) : Function0<Any?> {

    /**
     * Stores requester as first, coordinates as second and the rect function as third under
     * variant 7, a variant this class does not handle, so invoke returns Unit.
     */
    constructor(requester: L.i_2, coordinates: P0.d0_2, rect: () -> Any?) : this(requester, coordinates, rect, 7)

    /**
     * Swaps the first two arguments, so the scope becomes first and the sheet state second, which
     * is the order that variants 0, 3 and 26 cast them in.
     */
    constructor(sheetState: Y.H2_2, scope: CoroutineScope, extra: Any?, variant: Int) : this(scope, sheetState, extra, variant)

    /**
     * Variants not listed fall through to the Unit return at the end. Variant 27 is the only one
     * that returns true.
     */
    override fun invoke(): Any? {
        val unit = Unit
        when (variant) {
            0 -> {
                val stateHolder = second as Y.H2_2
                // The completion handler is a SwitchingLambda of kind 7. It runs once the job
                // finishes, whether it completes normally, fails or is cancelled.
                val launchedJob = (first as CoroutineScope).launch(block = ResumableTask(stateHolder))
                launchedJob.invokeOnCompletion(SwitchingLambda(stateHolder, 7, third as ViewStateProvider))
                return unit
            }
            3 -> {
                val stateHolder = second as Y.H2_2
                val suspendedTask = SuspendAction(stateHolder, null)
                val launchedJob = (first as CoroutineScope).launch(block = suspendedTask)
                // Same launch pattern as variant 0, but the task is a SuspendAction and the
                // handler is kind 19 with the course unit action.
                launchedJob.invokeOnCompletion(SwitchingLambda(stateHolder, 19, third as CourseUnitListAction))
                return unit
            }
            9 -> {
                val service = first as BookRepositoryManager
                service.downloadManager.download(
                    second as Context,
                    third as String,
                    ImageType.THUMBNAIL,
                    ImageType.THUMBNAIL_VER,
                    UnitAction,
                    ExceptionHandler
                )
                return unit
            }
            10 -> {
                val downloader = first as BookRepositoryManager
                val catalog = downloader.bookIdStore.getIds()
                // Each id must be a String, and it is compared with third by equality. For
                // example, ids "a" and "b" with third "b" give one candidate, so the handler
                // receives true.
                val candidates = catalog.filter { it as String == third as String }
                (second as FavoriteResultHandler).invoke(candidates.isNotEmpty())
                return unit
            }
            12 -> {
                // The list holds exactly one server result, built for the current user id, before
                // the batch runs through execute().
                val results = ArrayList<Any?>()
                val historyManager = first as ObmeVioManager
                val userId = (historyManager.userIdProvider as BoocoUserIdProvider).getUserId()
                results.add((second as MarkSheetExam).getMarkSheetExamResultServer(userId))
                val handlerType = ResultHandler(third as MarkSheetCallback, historyManager)
                val batch = ApiSuccessResponse(historyManager.repository, results, handlerType)
                batch.execute()
                return unit
            }
            17 -> {
                val selected = (second as Y.N0_2).b()
                // A null selection becomes 0L, so the callback always gets a Long; third runs
                // after the callback.
                val selectedMillis = selected ?: 0L
                (first as Function1<Long, Any?>).invoke(selectedMillis)
                (third as Function0<Unit>).invoke()
                return unit
            }
            18 -> {
                // The date may be null and is passed on as it is, before the action in second
                // runs.
                val date = (third as c0.V<*>).value as Date?
                (first as ProfileNavHostLambda).invoke(date)
                (second as ProfileActionLambda).invoke()
                return unit
            }
            19 -> {
                (second as c0.V<Any?>).value = first as String?
                (third as c0.V<Any?>).value = false
                return unit
            }
            20 -> {
                (first as ProfileChangeLambda).invoke(second as n0.p_2)
                (third as ProfileActionLambda).invoke()
                return unit
            }
            21 -> {
                // Variants 21, 22 and 23 run identical code: d() from third is passed to the
                // change lambda, then the action runs.
                val value = (third as c0.Z_2).d()
                (first as ProfileChangeLambda).invoke(value)
                (second as ProfileActionLambda).invoke()
                return unit
            }
            22 -> {
                val value = (third as c0.Z_2).d()
                (first as ProfileChangeLambda).invoke(value)
                (second as ProfileActionLambda).invoke()
                return unit
            }
            23 -> {
                val value = (third as c0.Z_2).d()
                (first as ProfileChangeLambda).invoke(value)
                (second as ProfileActionLambda).invoke()
                return unit
            }
            24 -> {
                val value = (third as c0.V<*>).value as String?
                (first as ProfileChangeLambda).invoke(value)
                (second as ProfileActionLambda).invoke()
                return unit
            }
            26 -> {
                val stateHolder = second as Y.H2_2

                // Only when the Hidden check returns true is the hide task launched and K1_2
                // attached with onHidden, so onHidden never runs when the check is false.
                val materializedQuery = stateHolder.c.d.invoke(Y.I2_2.Hidden) as Boolean

                if (materializedQuery) {
                    val launchedJob = (first as CoroutineScope).launch(block = Y.J1_2(stateHolder, null))
                    val onHidden = third as Function0<Unit>
                    launchedJob.invokeOnCompletion(Y.K1_2(stateHolder, onHidden, 0))
                }
                return unit
            }
            27 -> {
                // The Expanded check is read from the sheet state in second, but the launched task
                // receives the one in third.
                val materializedQuery1 = (second as Y.H2_2).c.d.invoke(Y.I2_2.Expanded) as Boolean

                if (materializedQuery1) {
                    val stateHolder = third as Y.H2_2
                    (first as CoroutineScope).launch(block = Y.O1_2(stateHolder, null))
                }
                // Returns true whether or not the check passed and a task was launched.
                return true
            }
        }
        return unit
    }
}
