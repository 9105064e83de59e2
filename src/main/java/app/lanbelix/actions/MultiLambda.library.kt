// Library internals merged into app.lanbelix.actions.MultiLambda (Compose animation, transition and
// scroll, a Compose layout callback, a platform session, Sentry navigation, kotlin-reflect type checks,
// navigation back-stack entries). Moved here unchanged; this file stays out of the build.
package app.lanbelix.actions

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import app.auth.DispatchLambda
import app.billing.BillingConnector
import app.book.ApiDownloadOperation
import app.permission3.LogLevel2 as BookLogLevel
import app.book.ResponseLogger
import app.bookshelf.FirstTabContent
import app.bookshelf.FourthTabContent
import app.bookshelf.RemoveDownloadedAction
import app.bookshelf.SecondTabContent
import app.bookshelf.ThirdTabContent
import app.bookshelf.UiAction
import app.bookshelf.UiActionRefresh
import app.contents.ContentsApi
import app.selbero.FragmentCallbackLambda
import app.tallalix.FragmentAction1
import app.markresult.MarkSheetAudioAction
import app.messages.ErrorMessages
import app.model.DownloadKind
import app.permission3.ErrorCode
import app.permission3.ErrorType
import app.permission3.LogLevel2
import app.permission3.PermissionDialogs
import app.plan.StateHolder
import app.plan.ToggleVisibilityCoroutine
import app.quiz.BookIdsLoader
import app.quiz.PurchaseResultCallback
import app.quiz.SubscriptionErrorLambda
import app.quiz.SubscriptionManager
import app.quiz2.BookUsageManager
import app.quiz2.DownloadStarter
import app.quiz2.EmptyCallback
import app.quiz2.FlagSetterAction
import app.quiz2.QuizPurchaseManager
import app.quiz2.SplashSubscriptionChecker
import app.quiz2.SubscriptionPurchase
import app.quiz2.SwitchLambda
import app.result.ResultCallback
import app.ui.BaseActivity
import app.download.NoOpAction
import app.util4.DialogUtils
import booktop.BookStoreCallback
import booktop.ScreenLambda
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.google.android.gms.internal.measurement.H1_2
import io.sentry.android.navigation.SentryNavigationListener
import java.io.File
import java.text.ParseException
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.model.subscription.SubscriptionPlan
import jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import okhttp3.Response
import splash.SplashResultLambda
import timber.log.Timber

/**
 * Function object shared by several call sites: [caseIndex] selects the behaviour,
 * the captures hold the values that behaviour works on.
 */

class MultiLambdaLibrary(val capture1: Any?, val capture2: Any?, val capture3: Any?, val capture4: Any?, val caseIndex: Int) {
    /**
     * Each case casts arg and the captures to the types its caller stored. A caseIndex with no
     * case returns Unit without touching anything.
     */
    fun invoke(arg: Any?): Any? {
        // Only case 22 uses this empty list, passing it as the last argument to first.a.
        val emptyEntries = emptyList<Any?>()
        val fourth = capture4
        val third = capture3
        val second = capture2
        val first = capture1
        when (caseIndex) {
            0 -> {
                val scope = arg as A.m
                val animatable = first as A.d_2
                // A.e_2.r runs on the scope and the animatable's c before the new value is
                // derived. The comparison below therefore sees the state left by that call.
                A.e_2.r(scope, animatable.c)
                val valueState = scope.e
                val clamped = A.d_2.a(animatable, valueState.getValue())
                @Suppress("UNCHECKED_CAST")
                val block = third as Function1<Any?, Any?>?
                if (clamped != valueState.getValue()) {
                    animatable.c.b.setValue(clamped)
                    (second as A.o_2).b.setValue(clamped)
                    block?.invoke(animatable)
                    scope.a()
                    (fourth as Ref.BooleanRef).element = true
                } else {
                    block?.invoke(animatable)
                }
                return Unit
            }
            1 -> {
                val frameTime = (arg as Number).toLong()
                val state = (first as c0.V).value as c0.N0_2?
                val playTime = if (state != null) (state.getValue() as Number).toLong() else frameTime
                val transition = second as A.Q_2
                val startTime = transition.c
                val animations = transition.a
                val scope = fourth as Ce.A_2
                val durationScale = third as Ref.FloatRef
                // The transition restarts when no start time is set yet (Long.MIN_VALUE), or when
                // the scale read from the scope's coroutine context no longer matches the stored
                // one. On restart the start moves to this frame, every animation's g flag is set,
                // and the new scale is stored.
                if (startTime == Long.MIN_VALUE || durationScale.element != A.e_2.n(scope.coroutineContext)) {
                    transition.c = frameTime
                    val size = animations.c
                    if (size > 0) {
                        val content = animations.a
                        var position = 0
                        do {
                            (content[position] as A.L_2).g = true
                            position++
                        } while (position < size)
                    }
                    durationScale.element = A.e_2.n(scope.coroutineContext)
                }
                val scale = durationScale.element
                var index = 0
                // A scale of zero skips timing. Each animation's d takes e.c at once and g is set
                // again, and transition.d is left as it was.
                if (scale == 0.0f) {
                    val size = animations.c
                    if (size > 0) {
                        val content = animations.a
                        do {
                            val animation = content[index] as A.L_2
                            val target = animation.e.c
                            animation.d.setValue(target)
                            animation.g = true
                            index++
                        } while (index < size)
                    }
                } else {
                    // Elapsed play time is divided by the scale. For example, playTime 1000, start
                    // 400 and scale 2 give 300.
                    val scaledTime = ((playTime - transition.c) / scale).toLong()
                    val size = animations.c
                    var finished: Boolean
                    if (size > 0) {
                        finished = true
                        val content = animations.a
                        var position = 0
                        do {
                            val animation = content[position] as A.L_2
                            if (!animation.f) {
                                val owner = animation.i
                                owner.b.setValue(false)
                                // An animation flagged by g takes the current scaled time as its
                                // own start h, so its elapsed time begins at 0. With scaledTime
                                // 300 on that frame and 316 on the next, elapsed goes 0, then 16.
                                if (animation.g) {
                                    animation.g = false
                                    animation.h = scaledTime
                                }
                                val elapsed = scaledTime - animation.h
                                val current = animation.e.f(elapsed)
                                animation.d.setValue(current)
                                // f records whether e reports the animation as done at this
                                // elapsed time. Done animations are skipped on later frames and no
                                // longer hold the transition open.
                                animation.f = animation.e.e(elapsed)
                            }
                            if (!animation.f) {
                                finished = false
                            }
                            position++
                        } while (position < size)
                    } else {
                        // With no animations, the transition counts as finished.
                        finished = true
                    }
                    // transition.d is true while any animation is still running, and false once
                    // all have finished.
                    transition.d.setValue(!finished)
                }
                return Unit
            }
            2 -> {
                val scope = arg as A.m
                val current = (scope.e.getValue() as Number).toFloat()
                val lastValue = first as Ref.FloatRef
                // delta is the change in the scope's value since the last frame. second.a receives
                // it and returns how much of it was consumed.
                val delta = current - lastValue.element
                val consumed = (second as D.D0_2).a(delta)
                // The stored value is read again from the scope after second.a runs, not taken
                // from current.
                lastValue.element = (scope.e.getValue() as Number).toFloat()
                (third as Ref.FloatRef).element = (scope.a.b.invoke(scope.f) as Number).toFloat()
                // scope.a() is called when more than half a unit of delta is left over. For
                // example, delta 10 with 9.2 consumed leaves 0.8, which triggers the call; with
                // 9.6 consumed, 0.4 is left and it does not.
                if (abs(delta - consumed) > 0.5f) {
                    scope.a()
                }
                return Unit
            }
            5 -> {
                val callback = s8.e_2(second as J.z_2, third as N0.c0_2, fourth as J.Z_2, 8)
                val target = first as J.L_2
                // The callback is stored in target.d before J.x_2 runs, and J.x_2's result is
                // returned as this call's result.
                target.d = callback
                return J.x_2(target, 1)
            }
            17 -> {
                val state = first as O.Y_2
                if (state.b()) {
                    // sessionRef is handed to the callback while still empty and is filled only
                    // once the session exists, so the callback reaches the session through it. The
                    // same session is also set on service.b and state.e.
                    val sessionRef = Ref.ObjectRef<Any?>()
                    val callback = BookStoreCallback(state.d, state.t, sessionRef)
                    val service = second as e1.A_2
                    val platformService = service.a
                    platformService.b(third as e1.z_2, fourth as e1.m, callback, state.u)
                    val session = e1.E_2(service, platformService)
                    service.b.set(session)
                    sessionRef.element = session
                    state.e = session
                }
                // O.t_2() is returned whether or not state.b() allowed a session to start.
                return O.t_2()
            }
            20 -> {
                // Both flags are read from the captured values at invoke time and fixed into the
                // listener when it is built.
                val breadcrumbsEnabled = (third as c0.V).value as Boolean
                val tracingEnabled = (fourth as c0.V).value as Boolean
                val sentryNavigationListener = SentryNavigationListener(breadcrumbsEnabled, tracingEnabled)
                val observer = Z3.a_2(first as v3.z_2, sentryNavigationListener)
                val lifecycle = second as androidx.lifecycle.n_2
                // The observer is passed to lifecycle.a. The returned A.T_2 holds both the
                // observer and the lifecycle.
                lifecycle.a(observer)
                return A.T_2(observer, 11, lifecycle)
            }
            21 -> {
                val fork = arg as app.types.H_2
                @Suppress("UNCHECKED_CAST")
                for (subType in first as ArrayList<re.d_2>) {
                    val check = A.S_2(second as app.types.J_2, third as pe.c_2, subType, fourth as re.d_2, 18)
                    // Once fork.a is true, the remaining checks are still built but not invoked.
                    // Checks run in list order until the first one returns true, so fork.a ends
                    // true when any subtype's check does.
                    if (fork.a) {
                        continue
                    }
                    fork.a = check.invoke() as Boolean
                }
                return Unit
            }
            22 -> {
                val entry = arg as v3.j_2
                (fourth as Ref.BooleanRef).element = true
                (first as v3.z_2).a(second as v3.u_2, third as Bundle?, entry, emptyEntries)
                return Unit
            }
        }
        return Unit
    }
}
