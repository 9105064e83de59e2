// The cases of the merged lambda app.quiz2.SwitchLambda that are the internals of libraries
// (Compose focus, key input, placement and recomposition, kotlin-reflect annotation checks, a regex
// replacement), moved here unchanged from SwitchLambda.2.kt. Nothing in the app builds these kinds;
// this file stays out of the build.
package app.quiz2

import app.book.BaseApiTask
import app.book.BookSearchTask
import app.book.SendCourseResultTask
import app.renrovia.OfferDialogFragment
import app.renrovia.OfferSuccessCoroutine
import app.course.QuizCallbackLambda
import app.dispatch2.DispatchLambda
import app.quiz.SubscriptionManager
import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.ui.BaseActivity
import app.text.IndexedActionLambda
import app.text.SupplierLambda
import jp.co.valnerio.lanbelix.entity.jsonData
import jp.co.valnerio.lanbelix.entity.jsonDataVarName
import jp.co.valnerio.lanbelix.realm.models.DBBookUsage
import jp.co.valnerio.lanbelix.realm.models.DBQuizEntity
import jp.co.valnerio.lanbelix.realm.models.DBQuizUsageEntity
import jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2
import jp.co.valnerio.lanbelix.domain.entity.ApiBookDataResult
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity
import jp.co.valnerio.lanbelix.domain.entity.ObmeVioType
import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import timber.log.Timber
import android.content.Context
import android.view.Choreographer
import io.realm.RealmQuery
import java.lang.ref.WeakReference
import O.F0_2
import Q0.l1_2
import Q0.m1_2

/**
 * Picks one case by kind and casts captured, capturedSecond and p1 to the types that case works
 * on; each case returns from inside its branch with Unit, a Boolean, a built object, a looked-up
 * value or an empty string. The only state involved is what the captured objects hold, which some
 * cases read or change: flags, lists, references and registered callbacks. Two cases take a lock
 * on a captured object before changing it, and the case on composition acts differently on its
 * first call than on later ones. A kind with no case returns null.
 */
private fun switchLambdaLibraryCases(kind: Int, captured: Any?, capturedSecond: Any?, p1: Any?): Any? {
        when (kind) {
            11 -> {
                // Case 11 calls onChange only when p1 differs from captured by equals; two equal
                // values, or both null, leave it uncalled, and Unit is returned either way.
                val value = p1 as e1.z_2?
                val currentValue = captured as e1.z_2?
                if (currentValue != value) {
                    val onChange = capturedSecond as Function1<Any?, Any?>
                    onChange.invoke(value)
                }
                return Unit
            }
            12 -> {
                // Case 12 gives true only when all three tests hold, and only then calls e(null)
                // on capturedSecond; any other key event returns false and changes nothing.
                val keyEvent = (p1 as H0.b_2).a
                val reason = (captured as O.Y_2).a()
                val consume = if (reason == O.N_2.Selection && keyEvent.keyCode == 4 && X4.q_2.r(H0.c_2.A(keyEvent), 1)) {
                    (capturedSecond as S.K_2).e(null)
                    true
                } else {
                    false
                }
                return consume
            }
            13 -> {
                // Case 13 places nothing when O.V.l returns null; otherwise each pair places its
                // container, using the callback's value as the offset, or 0L when the callback is
                // null.
                val placementScope = p1 as N0.S_2
                val onConsume = (capturedSecond as O.a0_2).a
                O.V.l(captured as List<*>, onConsume)?.forEach { pair ->
                    val (selectionContainer, onConsumeCallback) = pair as Pair<*, *>
                    val container = selectionContainer as N0.T_2
                    // The callback is invoked once per pair each time this case runs, so its value
                    // is read fresh at every placement.
                    val consume = onConsumeCallback as Function0<*>?
                    N0.S_2.e(placementScope, container, if (consume != null) (consume.invoke() as l1.h_2).a else 0L)
                }
                return Unit
            }
            14 -> {
                val keyEvent = (p1 as H0.b_2).a
                val inputDevice = keyEvent.device
                // The null check comes first, so a missing device ends the test before
                // supportsSource is called; all five conditions must hold before any key is
                // matched.
                val consume = if (
                    inputDevice != null &&
                    inputDevice.supportsSource(513) &&
                    !inputDevice.isVirtual &&
                    X4.q_2.r(H0.c_2.A(keyEvent), 2) &&
                    keyEvent.source != 257
                ) {
                    val focusState = captured as v0.g_2
                    // Codes are tested in order and the first match wins; for 19 to 22 the result
                    // of d is what the case returns.
                    when {
                        O.V.k(19, keyEvent) -> (focusState as androidx.compose.ui.focus.b_2).d(5)
                        O.V.k(20, keyEvent) -> (focusState as androidx.compose.ui.focus.b_2).d(6)
                        O.V.k(21, keyEvent) -> (focusState as androidx.compose.ui.focus.b_2).d(3)
                        O.V.k(22, keyEvent) -> (focusState as androidx.compose.ui.focus.b_2).d(4)
                        O.V.k(23, keyEvent) -> {
                            val toolbar = (capturedSecond as O.Y_2).c
                            if (toolbar != null) {
                                (toolbar as Q0.j0_2).b()
                            }
                            // Code 23 answers true even when toolbar is null; b() is called only
                            // when it is present.
                            true
                        }
                        else -> false
                    }
                } else false
                return consume
            }
            15 -> {
                val focusState = captured as c0.V
                val onFocusEvent = capturedSecond as F.j_2
                // Nothing is invoked here; the new object only holds both captured values with
                // index 6.
                return IndexedActionLambda(focusState, 6, onFocusEvent)
            }
            16 -> {
                val placementScope = p1 as N0.S_2
                // Case 16 places two lists in turn: first each key with its stored offset, then
                // each selection container with its callback's offset, or 0L without a callback.
                // Either list may be null and is then skipped.
                val list = captured as ArrayList<*>?
                list?.forEach { pair ->
                    val (key, value) = pair as Pair<*, *>
                    N0.S_2.e(placementScope, key as N0.T_2, (value as l1.h_2).a)
                }
                val nonNullSelectionPairs = capturedSecond as ArrayList<*>?
                nonNullSelectionPairs?.forEach { pair ->
                    val (selectionContainer, onConsume) = pair as Pair<*, *>
                    val container = selectionContainer as N0.T_2
                    val consume = onConsume as Function0<*>?
                    N0.S_2.e(placementScope, container, if (consume != null) (consume.invoke() as l1.h_2).a else 0L)
                }
                return Unit
            }
            18 -> {
                val index = (p1 as Number).toInt()
                val indexedQualifiers = captured as Pd.n_2?
                if (indexedQualifiers != null) {
                    // An entry found in captured takes precedence over the defaults, even for an
                    // index the array cannot hold.
                    val indexedObject = indexedQualifiers.a.get(index) as Pd.d_2?
                    if (indexedObject != null) {
                        return indexedObject
                    }
                }
                // Only 0 up to size - 1 reads the array; anything else, or a miss in the lookup,
                // falls to Pd.d_2.e. Example: with three defaults and no entry, index 2 gives
                // defaults[2], while 3 or -1 gives Pd.d_2.e.
                if (index >= 0) {
                    val defaultValues = capturedSecond as Array<Pd.d_2>
                    if (index <= defaultValues.size - 1) {
                        return defaultValues[index]
                    }
                }
                return Pd.d_2.e
            }
            19 -> {
                val typeQualifiers = capturedSecond as Pd.a_2
                val resolverContext = captured as J3.b_2
                val annotation = p1 as Ad.b_2
                val components = resolverContext.d as ic.k_2
                // Either check on an Md.f_2 annotation gives true at once, before the type is
                // looked at.
                if (annotation is Md.f_2) {
                    if (annotation.g) {
                        return true
                    }
                    if (resolverContext.e as Id.b_2 == Id.b_2.TYPE_PARAMETER_BOUNDS) {
                        return true
                    }
                }
                val type = typeQualifiers.a
                // Past those checks, true needs a non-null type, a classifier that
                // KotlinBuiltIns.r accepts, an argument resolved under StandardNames.FqNames.u,
                // and a target equal to "TYPE"; the first such target returns, and any failed step
                // gives false.
                if (type != null) {
                    val classifier = (type as oe.v_2).v().n()
                    if (classifier != null && KotlinBuiltIns.r(classifier) != null) {
                        val resolver = (components.a as Ld.a_2).q
                        val argument = resolver.c(annotation, StandardNames.FqNames.u)
                        if (argument != null) {
                            val targets = resolver.a(argument, false)
                            for (target in targets) {
                                if (target as String == "TYPE") {
                                    return true
                                }
                            }
                        }
                    }
                }
                return false
            }
            20 -> {
                val matchResult = p1 as ze.f_2
                val intRef = captured as Ref.IntRef
                val capturedValue = capturedSecond as Ref.IntRef
                // intRef keeps the value from the first match only, because -1 is replaced once,
                // while capturedValue is overwritten on each match and so ends with that of the
                // last. Example: matches with a_3 = 2, b = 4 and then a_3 = 7, b = 9 leave 2 and
                // 10.
                if (intRef.element == -1) {
                    intRef.element = matchResult.a().a_3
                }
                capturedValue.element = matchResult.a().b + 1
                // Returning "" makes each match be replaced by empty text.
                return ""
            }
            21 -> {
                val context = captured as Context
                val applicationContext = context.applicationContext
                val onConfigurationChanged = capturedSecond as Q0.O_2
                // Registration uses the application context, not the captured one, and happens at
                // once; the returned object carries the same context and callback with index 8,
                // and with index 9 in case 22.
                applicationContext.registerComponentCallbacks(onConfigurationChanged)
                return IndexedActionLambda(context, 8, onConfigurationChanged)
            }
            22 -> {
                val context = captured as Context
                val applicationContext = context.applicationContext
                val onTrimMemory = capturedSecond as Q0.P_2
                applicationContext.registerComponentCallbacks(onTrimMemory)
                return IndexedActionLambda(context, 9, onTrimMemory)
            }
            23 -> {
                val effect = capturedSecond as Q0.T_2
                val effect2 = F0_2(effect, 16)
                val holder = captured as Q.z_2
                // The effect is wrapped in F0_2 with 16 before the new object is built around
                // holder and that wrapper.
                return Q0.t0_2(holder, effect2)
            }
            24 -> {
                val focusPropertiesModifierNode = captured as Q0.t0_2
                // Setting e, walking the references and clearing d all happen while holding the
                // lock on c, so other code locking c sees either none or all of these steps.
                synchronized(focusPropertiesModifierNode.c) {
                    focusPropertiesModifierNode.e = true
                    val references = focusPropertiesModifierNode.d
                    val size = references.c
                    // The size check guards the do-while, which would otherwise read array[0] of
                    // an empty list; only the first size slots are visited.
                    if (size > 0) {
                        val array = references.a
                        var index = 0
                        do {
                            // Cleared references and targets whose b is null are skipped; b is
                            // nulled right after a(...), so the same state is never passed twice.
                            val target = (array[index] as WeakReference<*>).get() as e1.p_2?
                            if (target != null) {
                                val derivedState = target.b
                                if (derivedState != null) {
                                    target.a(derivedState)
                                    target.b = null
                                }
                            }
                        } while (++index < size)
                    }
                    focusPropertiesModifierNode.d.h()
                }
                val lambdaEffect = capturedSecond as Q0.T_2
                // This call runs only after the lock on c has been released.
                lambdaEffect.b.a.d()
                return Unit
            }
            25 -> {
                val touchTargetNode = captured as Q0.X_2
                val frameCallback = capturedSecond as Q0.Y_2
                // The removal runs under the lock on d, so it is not interleaved with other code
                // locking the same object.
                synchronized(touchTargetNode.d) {
                    touchTargetNode.f.remove(frameCallback)
                }
                return Unit
            }
            26 -> {
                ((captured as Q0.Z_2).b as Choreographer).removeFrameCallback(capturedSecond as Q0.Y_2)
                return Unit
            }
            27 -> {
                val owners = p1 as Q0.k_2
                val composition = captured as m1_2
                // Once composition.c is true, this case changes nothing.
                if (!composition.c) {
                    val lifecycle = owners.a.lifecycle
                    val content = capturedSecond as k0.a_2
                    composition.e = content
                    // The first call records the lifecycle and registers composition on it; later
                    // calls only store the new content, and also pass it on to composition.b when
                    // the lifecycle state is at least CREATED.
                    if (composition.d == null) {
                        composition.d = lifecycle
                        lifecycle.a(composition)
                    } else if (lifecycle.b().compareTo(androidx.lifecycle.m.CREATED) >= 0) {
                        val updateContent = l1_2(composition, content, 1)
                        val composable = k0.a_2(updateContent, true, -2000640158)
                        composition.b.j(composable)
                    }
                }
                return Unit
            }
        }
        // Any kind without a case, such as 17 or anything outside 11 to 27, ends here with null.
        return null
}
