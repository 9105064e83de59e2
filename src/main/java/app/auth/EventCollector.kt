package app.auth

import androidx.activity.BackEventCompat
import androidx.collection.MutableObjectList
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.material.ripple.AndroidRippleIndicationInstance
import androidx.compose.material.ripple.RippleNode
import androidx.compose.material.ripple.StateLayer
import androidx.compose.material.ripple.createAndAttachRippleContainerIfNeeded
import androidx.compose.material3.ThumbNode
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.node.invalidateMeasurement
import androidx.lifecycle.viewModelScope
import datetime.toLocalDateTime
import interaction.InteractionFlagsHolder
import jp.co.valnerio.lanbelix.model.maintenance.MaintenanceMessageEntity
import jp.co.valnerio.lanbelix.network.response.news.NewsContentsResponse
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.launch
import news.NewsViewModel
import web.FilterWebFragment

/**
 * Flow collector whose behaviour is selected by [stateIndex].
 * Index 0 checks an emitted [MaintenanceMessageEntity] against the server time of a [LoginViewModel].
 */
class EventCollector(
    val target: Any?,
    val stateIndex: Int,
    val callback: Any?
) : FlowCollector<Any?> {

    /**
     * Secondary constructor that selects mode 4: the action runs on each value before it is
     * forwarded to the downstream collector.
     */
    constructor(downstream: FlowCollector<Any?>, action: suspend (Any?) -> Unit) : this(downstream, 4, action)

    /**
     * Secondary constructor that selects mode 3: the first value the predicate accepts is stored
     * in the reference.
     */
    constructor(predicate: suspend (Any?) -> Boolean, result: Ref.ObjectRef<Any?>) : this(predicate, 3, result)

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (stateIndex) {
            0 -> checkMaintenance(value as MaintenanceMessageEntity?)
            1 -> {
                // Tracks whether any focus interaction is still active
                val interaction = value as Interaction
                val focusInteractions = target as ArrayList<Interaction>
                if (interaction is FocusInteraction.Focus) {
                    focusInteractions.add(interaction)
                } else if (interaction is FocusInteraction.Unfocus) {
                    // Unfocus removes the Focus it pairs with, so an unmatched Unfocus leaves the
                    // list unchanged.
                    focusInteractions.remove(interaction.focus)
                }
                (callback as MutableState<Boolean>).value = !focusInteractions.isEmpty()
            }
            2 -> {
                // Remembers an exception thrown downstream before rethrowing it
                try {
                    (target as FlowCollector<Any?>).emit(value)
                } catch (e: Throwable) {
                    (callback as Ref.ObjectRef<Throwable?>).element = e
                    // Rethrown so the failure still reaches the collector's caller; the reference
                    // only keeps a copy of it.
                    throw e
                }
            }
            3 -> {
                // Stores the first value matching the predicate and aborts the flow
                if ((target as suspend (Any?) -> Boolean)(value)) {
                    (callback as Ref.ObjectRef<Any?>).element = value
                    // The exception carries this collector as its owner, so whoever catches it can
                    // tell this abort from one raised by another collector.
                    throw AbortFlowException(this)
                }
            }
            4 -> {
                // Runs the action, then passes the value on
                (callback as suspend (Any?) -> Unit)(value)
                (target as FlowCollector<Any?>).emit(value)
            }
            5 -> {
                val interaction = value as Interaction
                val activeInteractions = target as MutableObjectList<Interaction>
                if (interaction is HoverInteraction.Enter || interaction is FocusInteraction.Focus || interaction is PressInteraction.Press) {
                    activeInteractions.add(interaction)
                } else if (interaction is HoverInteraction.Exit) {
                    activeInteractions.remove(interaction.enter)
                } else if (interaction is FocusInteraction.Unfocus) {
                    activeInteractions.remove(interaction.focus)
                } else if (interaction is PressInteraction.Release) {
                    activeInteractions.remove(interaction.press)
                } else if (interaction is PressInteraction.Cancel) {
                    activeInteractions.remove(interaction.press)
                }
                // Bit flags: 1 = focused, 2 = hovered, 4 = pressed
                var flags = 0
                val holder = callback as InteractionFlagsHolder
                // Example: a hover and a press still active give 2 or 4 = 6; an empty list gives
                // 0.
                activeInteractions.forEach { active ->
                    if (active is HoverInteraction.Enter) {
                        flags = flags or 2
                    } else if (active is FocusInteraction.Focus) {
                        flags = flags or 1
                    } else if (active is PressInteraction.Press) {
                        flags = flags or 4
                    }
                }
                holder.interactionFlags.intValue = flags
            }
            6 -> {
                // The cast only checks the type. The emitted value is then dropped and replaced by
                // a fresh repository fetch.
                value as NewsContentsResponse
                val newsRepository = (callback as NewsViewModel).newsRepository
                (target as FlowCollector<Any?>).emit(newsRepository.getNewsContents())
            }
            7 -> {
                // Animates only vertical jumps; other moves snap to the target
                val targetValue = value as Offset
                val animatable = target as Animatable<Offset, AnimationVector2D>
                // An unspecified offset cannot be interpolated, so it always snaps.
                if (animatable.value.isSpecified && targetValue.isSpecified && animatable.value.y != targetValue.y) {
                    (callback as CoroutineScope).launch { animatable.animateTo(targetValue) }
                } else {
                    animatable.snapTo(targetValue)
                }
            }
            8 -> {
                val interaction = value as Interaction
                val instance = target as AndroidRippleIndicationInstance
                if (interaction is PressInteraction.Press) {
                    var container = instance.rippleContainer
                    // The container is created on the first press and then reused for later
                    // presses.
                    if (container == null) {
                        container = createAndAttachRippleContainerIfNeeded(instance.view)
                        instance.rippleContainer = container
                    }
                    val hostView = container.getRippleHostView(instance)
                    hostView.addRipple(
                        interaction,
                        instance.bounded,
                        instance.rippleSize,
                        instance.rippleRadius,
                        instance.color.value,
                        instance.rippleAlpha.value.pressedAlpha,
                        instance.onInvalidateRipple
                    )
                    // Stored so that a later Release or Cancel can remove this ripple.
                    instance.rippleHostView = hostView
                } else if (interaction is PressInteraction.Release) {
                    instance.rippleHostView?.removeRipple()
                } else if (interaction is PressInteraction.Cancel) {
                    instance.rippleHostView?.removeRipple()
                } else {
                    // Interactions other than press, such as hover and focus, go to the state
                    // layer.
                    instance.stateLayer.handleInteraction(interaction, callback as CoroutineScope)
                }
            }
            9 -> {
                val interaction = value as Interaction
                val node = target as RippleNode
                if (interaction is PressInteraction) {
                    if (node.hasValidSize) {
                        node.handlePressInteraction(interaction)
                    } else {
                        // Presses are queued until the node has a valid size to draw them at.
                        node.pendingInteractions.add(interaction)
                    }
                } else {
                    var stateLayer = node.stateLayer
                    if (stateLayer == null) {
                        stateLayer = StateLayer(node.bounded, node.rippleAlpha)
                        // A new state layer is only drawn after the draw is invalidated.
                        node.invalidateDraw()
                        node.stateLayer = stateLayer
                    }
                    stateLayer.handleInteraction(interaction, callback as CoroutineScope)
                }
            }
            10 -> {
                val interaction = value as Interaction
                val pressCount = target as Ref.IntRef
                if (interaction is PressInteraction.Press) {
                    // Counts presses still outstanding. Example: two presses and one release leave
                    // 1, so the thumb stays pressed.
                    pressCount.element++
                } else if (interaction is PressInteraction.Release) {
                    pressCount.element--
                } else if (interaction is PressInteraction.Cancel) {
                    pressCount.element--
                }
                val pressed = pressCount.element > 0
                val thumbNode = callback as ThumbNode
                // Measurement is invalidated only when the pressed state flips, not on every
                // event.
                if (thumbNode.isPressed != pressed) {
                    thumbNode.isPressed = pressed
                    thumbNode.invalidateMeasurement()
                }
            }
            11 -> {
                // A back gesture in progress sets the flag and passes on its progress fraction.
                val backEvent = value as BackEventCompat
                (target as MutableState<Boolean>).value = true
                (callback as MutableFloatState).floatValue = backEvent.progress
            }
            else -> {
                // Re-filters the web page whenever the selected set changes
                val categories = value as Set<String>
                val lastCategories = target as Ref.ObjectRef<Set<String>>
                // The script only runs when the set differs from the last one applied.
                if (categories != lastCategories.element) {
                    val quoted = categories.map {
                        "'" + it.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n") + "'"
                    }.toSet()
                    val fragment = callback as FilterWebFragment
                    val filterEnabled = !fragment.isUnfiltered
                    // The set's toString gives a JavaScript array literal. Example: {a, b} gives
                    // filterPage(['a', 'b'], true).
                    fragment.webView?.evaluateJavascript("filterPage($quoted, $filterEnabled)") { }
                    lastCategories.element = categories
                }
            }
        }
    }

    /**
     * Passes the message to the callback on the main thread while the server time lies inside
     * its maintenance period, otherwise passes null.
     */
    suspend fun checkMaintenance(entity: MaintenanceMessageEntity?) {
        // A null message calls the callback not at all, not even with null.
        if (entity == null) {
            return
        }
        val viewModel = target as LoginViewModel
        @Suppress("UNCHECKED_CAST")
        val cb = callback as (MaintenanceMessageEntity?) -> Unit
        val serverTime = viewModel.getServerTimeUseCase.now()
        val startDate = entity.startDate.toLocalDateTime()
        val endDate = entity.endDate.toLocalDateTime()
        // Both bounds are strict, so a server time equal to the start or end counts as outside the
        // period.
        if (serverTime.isAfter(startDate) && serverTime.isBefore(endDate)) {
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                cb.invoke(entity)
            }
        } else {
            // Unlike the match above, null is delivered on the collecting coroutine's thread, not
            // on Main.
            cb.invoke(null)
        }
    }
}
