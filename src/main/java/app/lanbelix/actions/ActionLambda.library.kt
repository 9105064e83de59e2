// Library internals merged into app.lanbelix.actions.ActionLambda (Compose animation, text-field and
// date-text state, Material 3 bottom-sheet and dialog windows, a fragment transition, the element
// factory default). Moved here unchanged; this file stays out of the build.
package app.lanbelix.actions

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.ViewGroup
import androidx.fragment.app.n_2
import androidx.fragment.app.o_2
import app.book.BookSearchTask
import app.book.SendCourseResultTask
import app.book.SubscriptionRoyaltyTask
import app.callbacks.CallbackLambda
import app.common.AppHelpers
import app.core.AppContext
import app.course.QuizCallbackLambda
import app.dialog.DialogOptions
import app.dialog.DialogWindow
import app.download.ImageType
import app.element.ElementKey
import app.factory.ElementContext
import app.factory.ElementFactories
import app.ui.BaseFragment
import app.layout.Direction
import app.model.Logger
import app.model.ActionCodes
import app.model.AppConfig
import app.model.TextValue
import app.profile.ProfileActionLambda
import app.profile.ProfileChangeLambda
import app.quiz.AcknowledgeFailureLogger
import app.quiz.SaveSubscriptionPlan
import app.quiz.SubscriptionManager
import app.quiz2.BookListType
import app.quiz2.BookRepositoryManager
import app.quiz2.BookUsageManager
import app.quiz2.CourseSession
import app.quiz2.ErrorCallback
import app.quiz2.MultiActionLambda
import app.quiz2.QuizPurchaseManager
import app.quiz2.SafeRunner
import app.quiz2.ObmeVioManager
import app.quiz2.SwitchLambda
import app.range.RangeHelpers
import app.resolve.ElementResolver
import app.sheet.SheetController
import app.sheet.SheetPosition
import app.sheet.SheetProperties
import app.sheet.SheetWindow
import app.state.EqualityPolicies
import app.state.MutableStateHolder
import app.state.StateFactories
import app.text.LocaleHelpers
import app.time.DateHelpers
import app.ui.BaseActivity
import app.util.ValueChecks
import app.widget.CachingDateFormatter
import app.widget.DateFormatSettings
import booktop.BookStoreCallback
import booktop.BookTopCallback
import booktop.BookTopFragment
import com.squareup.moshi.Moshi
import splash.SplashResultLambda
import splash.SplashStepLambda
import jp.co.valnerio.lanbelix.domain.entity.BookEntity
import jp.co.valnerio.lanbelix.domain.entity.CourseResult
import jp.co.valnerio.lanbelix.domain.entity.ObmeVioForRoyaltyEntity
import jp.co.valnerio.lanbelix.domain.entity.display.BookTopMainDisplayEntity
import jp.co.valnerio.lanbelix.domain.entity.display.CourseType
import jp.co.valnerio.lanbelix.domain.entity.display.StudyGraphHistory
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.model.subscription.SubscriptionPlan
import jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2
import java.io.File
import java.time.Instant
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale
import java.util.Objects
import java.util.TimeZone
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Shared callback whose behaviour is selected by [branch]; the operands hold the captured values.
 */
class ActionLambda(
    @JvmField val operand1: Any?,
    @JvmField val operand2: Any?,
    @JvmField val operand3: Any?,
    @JvmField val operand4: Any?,
    @JvmField val branch: Int
) : () -> Any? {

    constructor(
        manager: BookRepositoryManager,
        type: BookListType,

class ActionLambdaLibrary(@JvmField val operand1: Any?, @JvmField val operand2: Any?, @JvmField val operand3: Any?, @JvmField val operand4: Any?, @JvmField val branch: Int) {
    /**
     * Arguments are stored as (initialValue, targetValue, state, spec), not in parameter order,
     * because branch 0 reads the state from operand3 and the target from operand2.
     */
    constructor(
        initialValue: Number,
        state: AnimatedValueState,
        targetValue: Number,
        spec: ValueAnimationSpec
    ) : this(initialValue, targetValue, state, spec, 0)

    fun invoke(): Any? {
        var resultText = ""
        val arg1 = operand1
        val arg4 = operand4
        val arg3 = operand3
        val arg2 = operand2
        when (branch) {
            0 -> {
                val state = arg3 as AnimatedValueState
                val initial = state.initialValue
                val number = arg1 as Number
                val equals = number == initial
                val number1 = arg2 as Number
                // The animation restarts only when the start or target value changed; an unchanged
                // pair leaves the running animation alone.
                if (!equals || number1 != state.targetValue) {
                    state.initialValue = number
                    state.targetValue = number1
                    val converter = state.converter
                    state.animation = TargetAnimation(arg4 as ValueAnimationSpec, converter, number, number1, null)
                    val group = state.group
                    group.runningState.value = true
                    state.finished = false
                    state.startOnNextFrame = true
                }
                return Unit
            }
            11 -> {
                if (!(arg1 as LocaleHelpers).isFocused()) {
                    (arg2 as Logger).request()
                }
                val action = (arg3 as AppConfig).action
                // Events are offered only when the action matches neither code 7 nor code 8.
                if (!ActionCodes.matches(action, 7) && !ActionCodes.matches(action, 8)) {
                    val events = (arg4 as BaseFragment).events()
                    if (events != null) {
                        events.offer(Unit)
                    }
                }
                // This branch returns true, while most branches return Unit.
                return true
            }
            13 -> {
                // A null time leaves the text empty.
                val number = arg1 as Long?
                if (number != null) {
                    val longValue = number.toLong()
                    val settings = arg3 as DateFormatSettings
                    val formatter = arg2 as CachingDateFormatter
                    val cache = formatter.formatterCache
                    val locale = arg4 as Locale
                    val formatted = io.sentry.config.a_2.A(longValue, settings.pattern, locale, cache)
                    if (formatted != null) {
                        resultText = formatted
                    }
                }
                // The selection is collapsed at offset 0.
                val selection = RangeHelpers.pack(0, 0)
                return StateFactories.create(TextValue(4, resultText, selection), EqualityPolicies.DEFAULT)
            }
            14 -> {
                val sheet = arg1 as SheetController
                val value = sheet.state.currentValue.value
                val scope = arg2 as CoroutineScope
                // An expanded sheet that has a partially expanded anchor collapses to it instead
                // of closing, and onDismiss is not called on that path.
                if (value == SheetPosition.Expanded) {
                    val anchors = sheet.state.anchors()
                    if ((anchors.positions as Map<*, *>).containsKey(SheetPosition.PartiallyExpanded)) {
                        val progress = arg3 as AnimatedProgress
                        scope.launch { progress.reset() }
                        scope.launch { sheet.collapse() }
                        return Unit
                    }
                }
                val job = scope.launch { sheet.close() }
                val onDismiss = arg4 as () -> Any?
                job.invokeOnCompletion { onDismiss() }
                return Unit
            }
            15 -> {
                (arg1 as SheetWindow).update(arg2 as () -> Any?, arg3 as SheetProperties, arg4 as Direction)
                return Unit
            }
            16 -> {
                val effect = arg1 as o_2
                val impl = effect.f
                val group = arg2 as ViewGroup
                effect.q = impl.i(group, arg3)
                // A null transition handle is fatal; the cancel action below is only built for a
                // started transition.
                if (effect.q == null) {
                    throw IllegalStateException("Unable to start transition $arg3 for container $group.")
                }
                val cancelAction = n_2(effect, arg3, group)
                (arg4 as Ref.ObjectRef<Any?>).element = cancelAction
                if (Log.isLoggable("FragmentManager", 2)) {
                    Objects.toString(effect.d)
                    Objects.toString(effect.e)
                }
                return Unit
            }
            17 -> {
                (arg1 as DialogWindow).update(arg2 as () -> Any?, arg3 as DialogOptions, arg4 as Direction)
                return Unit
            }
            else -> {
                // Any branch value not listed above, including negatives, resolves and creates an
                // element.
                val element = (arg2 as ElementResolver).resolve(arg3 as ElementKey)
                val key = arg4 as ElementKey
                return ElementFactories.create(arg1 as ElementContext, element, key)
            }
        }
    }
}
