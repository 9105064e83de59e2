// The kinds of the merged lambda QuizActionLambda that are the internals of libraries (Compose's bottom
// sheet, activity-compose's back handlers (kinds 5 and 6), effects, anchored dragging, LiveData state, saveable state, drag and drop, focus search,
// transitions and graphics layers; Lifecycle's observer removal; Navigation's dialog and fragment
// navigators), moved here unchanged with the constructor that only kind 10 uses. This file stays out of
// the build.
package app.data

import android.view.DragEvent
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import app.lanbelix.viewflow.DownloadConfirmActivity
import app.markresult.MarkSheetNavEvent
import app.model.AppConfig
import app.permission3.ConnectionType
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.permission3.RequestTask
import app.quiz.QuizUsageUpdater
import app.ui.BaseActivity
import app.ui.compose2.ClickListenerHolder
import app.ui.compose2.FocusChangeListenerHolder
import app.util4.DialogUtils
import app.viewmodel3.Factory
import app.viewmodel3.LambdaDispatcher
import app.viewmodel3.StateEntry
import app.quiz.ProviderInvoker
import common.DisposeHandle
import common.ValueState
import dialognav.DialogNavigation
import download.DownloadCallback
import dragdrop.DragEventWrapper
import droptarget.DropTargetNode
import effect.DisposeAction
import effect.DraggableOffsetNode
import ui.sort.UnsupportedEnumError
import focus.FocusNode
import fragmentnav.ListenFragmentHolder
import geometry.Offsets
import gestures.DragAxis
import graphics.LayerProperties
import graphics.OriginPoint
import hittest.HitTesting
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadPolicy
import jp.co.valnerio.lanbelix.realm.models.DBBookUsage
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import layout.LayoutItem
import layout.MeasureContext
import layout.PlacementArea
import livedata.StateObserver
import navigation.BackStackEntry
import node.NodeOwners
import node.TraversalAction
import node.TraversalNode
import observers.LifecycleCallbackObserver
import platform.ComposeRootView
import platform.DragDropManager
import runtime.StateHolder
import sheet.BottomSheetState
import sheet.DismissOnHidden
import sheet.SettleSheetTask
import snapshot.StateList
import transition.EnterExitPhase
import transition.TransitionItem

private fun QuizActionLambda.libraryKinds(value: Any?): Any? {
        when (kind) {
            1 -> {
                val floatValue = (value as Number).toFloat()
                // Kind 1 launches a task that settles the bottom sheet toward the target value
                // from the argument. When that job completes, DismissOnHidden runs with the sheet
                // state and the dismiss callback.
                val sheetState = second as BottomSheetState
                val settle = SettleSheetTask(sheetState, floatValue, null)
                val job = (first as CoroutineScope).launch(block = settle)
                val onDismiss = third as Function0<*>
                job.invokeOnCompletion(DismissOnHidden(sheetState, onDismiss, 1))
                return Unit
            }
            2 -> {
                val callback = second as Function1<*, *>
                // Kind 2 wraps the callback in a lifecycle observer and adds it to the owner's
                // lifecycle. It returns a DisposeAction of kind 0 that holds the owner, the
                // observer and the dispose callback.
                val observer = LifecycleCallbackObserver(callback, 2)
                val owner = first as LifecycleOwner
                owner.lifecycle.addObserver(observer)
                val onDispose = third as Function0<*>
                return DisposeAction(onDispose, owner, observer, 0)
            }
            3 -> {
                val scope = value as PlacementArea
                // Kind 3 places an anchored-draggable node's content at an offset along its drag
                // axis.
                val lookingAhead = (first as MeasureContext).isLookingAhead()
                val node = second as DraggableOffsetNode
                // While looking ahead the node is placed at its target position, else at the current offset
                val offset = if (lookingAhead) {
                    node.state.anchors().positionOf(node.state.targetValueState.value)
                } else {
                    node.state.requireOffset()
                }
                val orientation = node.orientation
                // Only one axis ever moves: x for Horizontal and y for Vertical. For example, a
                // horizontal offset of 12.6 places the content at (13, 0).
                val x = if (orientation == DragAxis.Horizontal) offset else 0.0f
                val y = if (orientation != DragAxis.Vertical) 0.0f else offset
                PlacementArea.place(scope, third as LayoutItem, x.roundToInt(), y.roundToInt())
                return Unit
            }
            4 -> {
                // Kind 4 removes a lifecycle observer on the dispatcher's thread when that
                // dispatcher needs a dispatch. Otherwise it removes the observer at once.
                val context = EmptyCoroutineContext
                val dispatcher = first as CoroutineDispatcher
                val observer = third as androidx.lifecycle.j0_2
                val lifecycle = second as Lifecycle
                if (dispatcher.isDispatchNeeded(context)) {
                    dispatcher.dispatch(context, androidx.lifecycle.i0_2(lifecycle, observer, 0))
                } else {
                    lifecycle.removeObserver(observer)
                }
                return Unit
            }
            5 -> {
                // Kinds 5 and 6 register a focus-change or click-listener holder with the
                // lifecycle owner. They return a MarkSheetNavEvent of kind 10 or 11 that holds
                // that holder.
                val invoker = first as ProviderInvoker
                val owner = second as LifecycleOwner
                val holder = third as FocusChangeListenerHolder
                invoker.register(owner, holder)
                return MarkSheetNavEvent(holder, 10)
            }
            6 -> {
                val invoker = first as ProviderInvoker
                val owner = second as LifecycleOwner
                val holder = third as ClickListenerHolder
                invoker.register(owner, holder)
                return MarkSheetNavEvent(holder, 11)
            }
            7 -> {
                val state = third as StateHolder
                // Kind 7 observes the LiveData with the owner, feeding each value into the state
                // holder. The returned handle of kind 12 keeps the LiveData and the observer
                // together.
                val observer = StateObserver(state, 2)
                val liveData: LiveData<Any?> = first as androidx.lifecycle.E_2<Any?>
                liveData.observe(second as LifecycleOwner, observer)
                return DisposeHandle(liveData, 12, observer)
            }
            8 -> {
                val factory = first as Factory
                // Kind 8 rejects a key that already has a registered entry, so each key is used at
                // most once while registered.
                if (factory.holders.containsKey(second)) {
                    throw IllegalArgumentException("Key $second was used multiple times ")
                }
                // Any state saved under the key is dropped before the new entry is stored. The
                // returned DisposeAction of kind 1 holds the entry, the factory and the key.
                factory.states.remove(second)
                val holders = factory.holders
                val entry = third as StateEntry
                holders.put(second, entry)
                return DisposeAction(entry, factory, second, 1)
            }
            9 -> {
                val node = value as TraversalNode
                // Kind 9 walks drop-target nodes. It stops at the first node that the drag manager
                // lists as interested and whose bounds contain the event's x and y.
                val target = node as DropTargetNode
                val rootView = NodeOwners.requireOwner(second as DropTargetNode) as ComposeRootView
                if ((rootView.dragAndDropManager as DragDropManager).interestedTargets.contains(target)) {
                    val event = (third as DragEventWrapper).event as DragEvent
                    if (HitTesting.contains(target, Offsets.pack(event.x, event.y))) {
                        (first as Ref.ObjectRef<Any?>).element = node
                        return TraversalAction.CancelTraversal
                    }
                }
                return TraversalAction.ContinueTraversal
            }
            10 -> {
                val target = value as FocusNode
                var found = false
                // Kind 10 skips the node the search started from and returns false for it.
                // Reaching the owner's root node is treated as an error and throws.
                if (target != first as FocusNode) {
                    if (target == (second as androidx.compose.ui.focus.b_2).f) {
                        throw IllegalStateException("Focus search landed at the root.")
                    }
                    // For any other node, the result comes from the callback in third and must be
                    // a Boolean.
                    found = ((third as Lambda<*>) as Function1<Any?, *>).invoke(target) as Boolean
                }
                return found
            }
            12 -> {
                val entry = second as BackStackEntry
                // Kind 12 adds the back stack entry to the state list. It returns a DisposeAction
                // of kind 2 holding the navigation, the entry and the list.
                val list = first as StateList
                list.add(entry)
                val navigation = third as DialogNavigation
                return DisposeAction(navigation, entry, list, 2)
            }
            13 -> {
                val owner = value as LifecycleOwner?
                val holder = first as ListenFragmentHolder
                val fragment = second as Fragment
                // A fragment with a pending operation gets no observer yet
                val pending = holder.pendingOperations.any { (it as Pair<*, *>).first == fragment.tag }
                if (owner != null && !pending) {
                    val lifecycle = fragment.viewLifecycleOwner.lifecycle
                    // The observer is added only once the fragment's view lifecycle has reached at
                    // least CREATED. It is built by the holder's factory from the back stack
                    // entry.
                    if (lifecycle.currentState >= Lifecycle.State.CREATED) {
                        val entry = third as BackStackEntry
                        lifecycle.addObserver(holder.observerFactory.invoke(entry) as LifecycleObserver)
                    }
                }
                return Unit
            }
            14 -> {
                val list = first as StateList
                val item = third as TransitionItem
                // Kind 14 only returns a DisposeAction of kind 3 for the list, the key in second
                // and the transition item. It does not change the list itself.
                return DisposeAction(list, second, item, 3)
            }
            15 -> {
                val layer = value as LayerProperties
                // Kind 15 sets alpha, scale and transform origin from optional animated states.
                // Each missing state falls back to 1.0, 1.0 and the default origin.
                val alpha = first as ValueState<*>?
                layer.setAlpha(if (alpha != null) (alpha.value as Number).toFloat() else 1.0f)
                val scale = second as ValueState<*>?
                layer.setScaleX(if (scale != null) (scale.value as Number).toFloat() else 1.0f)
                layer.setScaleY(if (scale != null) (scale.value as Number).toFloat() else 1.0f)
                val origin = third as ValueState<*>?
                layer.setTransformOrigin(if (origin != null) (origin.value as OriginPoint).packed else OriginPoint.DEFAULT)
                return Unit
            }
            16 -> {
                val phase = (value as EnterExitPhase).ordinal
                // Kind 16 picks the transform origin by phase ordinal. Ordinal 1 uses the origin
                // in first, ordinals 0 and 2 use the default, and any higher ordinal throws.
                val origin: OriginPoint? = when (phase) {
                    0 -> null
                    1 -> first as OriginPoint?
                    2 -> null
                    else -> throw UnsupportedEnumError(15)
                }
                // A null origin, whether from the phase or from first, becomes
                // OriginPoint.DEFAULT.
                return OriginPoint(origin?.packed ?: OriginPoint.DEFAULT)
            }
            else -> return null
        }
}

// The constructor for kind 10, as it stood in the class:

    constructor(target: FocusNode, owner: androidx.compose.ui.focus.b_2, callback: Function1<*, *>) :
        this(target, owner, callback as Lambda<*>, 10)
