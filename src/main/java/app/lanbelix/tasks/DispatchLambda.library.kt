// Library internals merged into app.lanbelix.tasks.DispatchLambda (Compose outlines, lazy-list item
// factories, bring-into-view, layout-node passes, canvas layers, view attach listeners, link
// annotations, kotlin-reflect deserialization, Sentry's SQLite wrapper). Moved here unchanged; this file
// stays out of the build.
package app.lanbelix.tasks

import analytics.events.UserLearningLanguagesEvent
import analytics.events.UserPropertyLogger

import android.content.Context
import android.os.CancellationSignal

import androidx.lifecycle.viewModelScope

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
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import app.lanbelix.actions.SwitchingLambda

import app.markresult.MarkSheetCallback

import app.search.GenreCondition
import app.search.LanguageCondition
import app.search.ObjectiveCondition
import onboarding.OnboardingFinishTask
import onboarding.OnboardingStep
import app.search.PageSelectionViewModel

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
class DispatchLambdaLibrary(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val variant: Int
) : Function0<Any?> {

    /**
     * Stores requester as first, coordinates as second and the rect function as third under
     * variant 7, matching the casts in that branch.
     */
    constructor(requester: L.i_2, coordinates: P0.d0_2, rect: () -> Any?) : this(requester, coordinates, rect, 7)

    /**
     * Swaps the first two arguments, so the scope is stored as first and the sheet state as
     * second.
     */
    constructor(sheetState: Y.H2_2, scope: CoroutineScope, extra: Any?, variant: Int) : this(scope, sheetState, extra, variant)

    /**
     * Picks a branch by variant. Any variant not listed falls into the else branch, which casts
     * all three values for the stream read and throws ClassCastException if they do not match.
     */
    override fun invoke(): Any? {
        // Variants 1, 2, 13, 14, 15 and 16 return this Unit. Variants 5, 6, 7, 8, 28 and else
        // return a computed value, and 7 can return null.
        val unit = Unit
        when (variant) {
            1 -> {
                val shape = (second as B.p_2).q
                val target = third as P0.H_2
                // The result is not returned. It goes into the ObjectRef held in first, so the
                // caller must read it from that reference after invoking.
                val outline = shape.a(target.a.e(), target.layoutDirection, target)
                (first as Ref.ObjectRef<Any?>).element = outline
                return unit
            }
            2 -> {
                val parent = first as D.l
                val pendingQueue = parent.r

                // Drains entries from the end of the vector while n() holds. Each removed entry
                // has its continuation resumed with Unit.
                while (pendingQueue.a.n()) {
                    val vector = pendingQueue.a
                    if (vector.m()) {
                        // Guards the read at index c - 1, which would be -1 when c is 0.
                        throw NoSuchElementException("MutableVector is empty.")
                    }
                    val lastIndex = vector.c - 1
                    // Invokes the last entry's a to get a rect. A null rect does not stop the
                    // loop, so that entry is removed and resumed.
                    val rect = (vector.a[lastIndex] as D.i_2).a.invoke() as w0.d_2?

                    if (rect != null && !parent.M0(rect, parent.v)) {
                        // Stops at the first non-null rect that fails M0 against v, leaving that
                        // entry and every earlier one in the vector.
                        break
                    }
                    // Removes the same last entry that was just inspected, before resuming it, so
                    // the vector no longer holds it when its continuation runs.
                    val removed = vector.p(vector.c - 1) as D.i_2
                    removed.b.resume(unit)
                }

                // u is cleared only when L0 returns a non-null rect for which M0 against v holds;
                // a null rect leaves u set.
                if (parent.u) {
                    val focusRect = parent.L0()
                    val isActuallyOutside = focusRect != null && parent.M0(focusRect, parent.v)

                    if (isActuallyOutside) {
                        parent.u = false
                    }
                }

                // K0 runs only after the queue is drained and u is updated, and its result goes
                // into field e of second.
                val proposedBounds = D.l.K0(parent, third as D.e_2)
                (second as D.k1_2).e = proposedBounds
                return unit
            }
            5 -> {
                val currentItemFactory = (first as c0.C_2<*>).value as H.h_2
                val listState = second as H.A_2
                val range = listState.d.f.value as sd.d_2
                // The key-index map is built from the current range and factory, then passed with
                // the list state and the scope into the returned object.
                val keyIndexMap = B1.d_2(range, currentItemFactory)
                val itemScope = third as H.c_2
                return H.i_2(listState, currentItemFactory, itemScope, keyIndexMap)
            }
            6 -> {
                val content = (first as c0.V<*>).value as Function4<Any?, Any?, Any?, Any?, Any?>
                val key = (second as c0.V<*>).value as Function1<Any?, Any?>?
                val count = (third as Function0<Number>).invoke().toInt()
                return K.t_2(content, key, count)
            }
            7 -> {
                val parentCoordinates = second as P0.d0_2
                val currentRect = third as Function0<w0.d_2?>
                val child = first as L.i_2
                // Returns null early when K0 yields null, so callers must handle a null result; in
                // that case the placement check below never runs.
                val calculatedRect = L.i_2.K0(child, parentCoordinates, currentRect) ?: return null
                val parent = child.n

                // The check on parent.v runs only after a non-null rect was found.
                if (l1.j_2.a(parent.v, 0L)) {
                    throw IllegalStateException("Expected BringIntoViewRequester to not be used before parents are placed.")
                }

                // Flips the sign bits of both packed coordinates
                val childRequestorDelta = -0x7fffffff80000000L
                // The result of O0 is combined with the constant by xor and handed to i on the
                // rect; that rect is returned unchanged.
                val globalRect = calculatedRect.i(
                    parent.O0(calculatedRect, parent.v) xor childRequestorDelta
                )
                return globalRect
            }
            8 -> {
                val resolver = first as Md.A_2
                // The storage comes from resolver.b.a, while resolver itself, second and third go
                // into y_2, and both parts are combined by ne.h_2.
                val storage = (resolver.b.a as Ld.a_2).a
                val onSuccess = Md.y_2(resolver, second as Fd.t_2, third as Kd.g_2)
                return ne.h_2(storage, onSuccess)
            }
            13 -> {
                val annotation = (second as Y0.d_2).a as Y0.l
                val uriHandler = third as Q0.a0_2

                // Only an annotation of type Y0.k_2 reaches the handler; any other type does
                // nothing and still returns Unit.
                if (annotation is Y0.k_2) {
                    try {
                        // Only IllegalArgumentException from the handler is caught; any other
                        // exception reaches the caller.
                        uriHandler.a(annotation.a)
                    } catch (e: IllegalArgumentException) {
                        // Ignore
                    }
                }
                return unit
            }
            14 -> {
                val passDelegate = first as P0.J_2

                val layoutDelegate = passDelegate.x
                // j is reset to 0 before any child pass.
                layoutDelegate.j = 0

                val children1 = layoutDelegate.a.L()
                val size1 = children1.c

                if (size1 > 0) {
                    val array1 = children1.a
                    for (idx in 0 until size1) {
                        // The !! throws NullPointerException for a child whose s is null, in this
                        // loop and in the three loops below.
                        val childDelegate = (array1[idx] as P0.F_2).u().s!!

                        // Each child's h is copied into g, then h is set to Int.MAX_VALUE, and an
                        // i of 2 becomes 3. The comparison after the pass depends on this. For
                        // example, with h at 4 beforehand, g becomes 4 and h becomes MAX; if h is
                        // still MAX after C0().b(), w0 runs.
                        childDelegate.g = childDelegate.h
                        childDelegate.h = Int.MAX_VALUE

                        if (childDelegate.i == 2) {
                            childDelegate.i = 3
                        }
                    }
                }

                val secondDelegate = passDelegate.x
                val children2 = secondDelegate.a.L()
                val size2 = children2.c

                if (size2 > 0) {
                    val array2 = children2.a
                    for (idx in 0 until size2) {
                        val childDelegate = (array2[idx] as P0.F_2).u().s!!
                        // q.d is cleared on every child before the pass, so the copy into e at the
                        // end holds only what the pass sets.
                        childDelegate.q.d = false
                    }
                }

                val coordinator = passDelegate.g().P
                val owner = third as P0.M_2

                // When P is non-null, each child's R0 host gets the coordinator's h, which stays
                // in force only until the reset after C0().b().
                if (coordinator != null) {
                    val oldAttachedLimit = coordinator.h
                    val children3 = owner.a.q() as e0.a_2
                    val size3 = children3.a.c

                    for (idx in 0 until size3) {
                        val nestedHost = ((children3.get(idx) as P0.F_2).v.e as P0.d0_2).R0()

                        if (nestedHost != null) {
                            nestedHost.h = oldAttachedLimit
                        }
                    }
                }

                (second as P0.t_2).C0().b()

                // Checks P again after C0().b() instead of reusing coordinator, so the reset
                // depends on the state after the pass.
                if (passDelegate.g().P != null) {
                    val children4 = owner.a.q() as e0.a_2
                    val size4 = children4.a.c

                    for (idx in 0 until size4) {
                        val nestedHost = ((children4.get(idx) as P0.F_2).v.e as P0.d0_2).R0()
                        if (nestedHost != null) {
                            nestedHost.h = false
                        }
                    }
                }

                val layoutNode = secondDelegate.a
                val children5 = layoutNode.L()
                val size5 = children5.c

                if (size5 > 0) {
                    val array5 = children5.a
                    for (idx in 0 until size5) {
                        val childDelegate = (array5[idx] as P0.F_2).u().s!!
                        val previous = childDelegate.g
                        val current = childDelegate.h

                        // w0 runs only for a child whose h stayed at Int.MAX_VALUE and differs
                        // from g. If h was already MAX before the pass, g equals h and nothing
                        // runs.
                        if (previous != current && current == Int.MAX_VALUE) {
                            childDelegate.w0()
                        }
                    }
                }

                val children6 = layoutNode.L()
                val size6 = children6.c

                if (size6 > 0) {
                    val array6 = children6.a
                    for (idx in 0 until size6) {
                        val childDelegate = (array6[idx] as P0.F_2).u().s!!
                        val lines = childDelegate.q
                        // Copies d into e as the last step, so e keeps the value of d that the
                        // pass left behind.
                        lines.e = lines.d
                    }
                }

                return unit
            }
            15 -> {
                val canvas = second as x0.q_2
                val layer = third as A0.c_2
                (first as P0.d0_2).N0(canvas, layer)
                return unit
            }
            16 -> {
                val view = first as Q0.a_2
                // The listener is detached from the view first, then third is removed from the
                // collection at B6.a_2.L(view).a.
                view.removeOnAttachStateChangeListener(second as C7.p_2)
                val listener = third as Q0.O0_2
                B6.a_2.L(view).a.remove(listener)
                return unit
            }
            28 -> {
                val database = first as io.sentry.android.sqlite.a_2
                val query = second as J3.f_2
                val cancellationSignal = third as CancellationSignal

                // Passes the query and cancellation signal to M on database.a and returns whatever
                // it returns.
                return database.a.M(query, cancellationSignal)
            }
            else -> {
                // Catch-all branch: second must be a ByteArrayInputStream, and the registry
                // reached through third is passed with it to b on first.
                val registry = ((third as me.n_2).b.b as ke.j_2).p
                val stream = second as ByteArrayInputStream
                return (first as Yd.b_2).b(stream, registry)
            }
        }
    }
}
