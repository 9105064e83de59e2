// The kinds of the merged flow collector EventCollector that are the internals of libraries (Compose focus,
// hover and press tracking, ripples, the switch thumb, animated offsets, back-gesture progress, and the
// first-match abort of kotlinx.coroutines with its constructor), moved here unchanged. Nothing in the app builds
// these kinds; this file stays out of the build.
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
import interaction.InteractionFlagsHolder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.launch

// EventCollector's secondary constructor of kind 3, as it stood in the class:
    /*
     * Secondary constructor that selects mode 3: the first value the predicate accepts is stored
     * in the reference.
     */
    // constructor(predicate: suspend (Any?) -> Boolean, result: Ref.ObjectRef<Any?>) : this(predicate, 3, result)

@Suppress("UNCHECKED_CAST")
private suspend fun EventCollector.libraryKinds(value: Any?) {
    // Handles one flow value according to stateIndex. target and callback are read once and cast
    // per branch, and a stateIndex without a branch, such as 2, 4 or 6, does nothing with the
    // value.
    val target = this.target
    val callback = this.callback
    when (stateIndex) {
            1 -> {
                // Tracks whether any focus interaction is still active
                val interaction = value as Interaction
                // Each Focus stays in the list until an Unfocus carrying that same Focus arrives.
                // For Focus A, Focus B, Unfocus(A) the list becomes [B] and the state stays true.
                // An Unfocus whose Focus is not in the list leaves the list unchanged.
                val focusInteractions = target as ArrayList<Interaction>
                if (interaction is FocusInteraction.Focus) {
                    focusInteractions.add(interaction)
                } else if (interaction is FocusInteraction.Unfocus) {
                    focusInteractions.remove(interaction.focus)
                }
                (callback as MutableState<Boolean>).value = !focusInteractions.isEmpty()
            }
            3 -> {
                // Stores the first value matching the predicate and aborts the flow
                if ((target as suspend (Any?) -> Boolean)(value)) {
                    (callback as Ref.ObjectRef<Any?>).element = value
                    // The value is stored before the throw, so a caller that catches the abort
                    // finds it in the reference; this collector is passed as the exception's
                    // owner. A value the predicate rejects is ignored and collection goes on.
                    throw AbortFlowException(this)
                }
            }
            5 -> {
                val interaction = value as Interaction
                // Each Release or Cancel removes its own Press, an Exit removes its Enter, and an
                // Unfocus removes its Focus; other interactions leave the list unchanged.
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
                // The flags are rebuilt from every interaction still in the list rather than
                // updated step by step. A live Enter and Press give 2 or 4 = 6, and once the Press
                // is released the value drops to 2.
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
            7 -> {
                // Animates only vertical jumps; other moves snap to the target
                val targetValue = value as Offset
                val animatable = target as Animatable<Offset, AnimationVector2D>
                // A move from (0, 10) to (0, 20) animates in a launched coroutine, which does not
                // hold up collection. A move from (0, 10) to (5, 10), or any move involving an
                // unspecified offset, snaps, and snapTo suspends the collector until it returns.
                if (animatable.value.isSpecified && targetValue.isSpecified && animatable.value.y != targetValue.y) {
                    (callback as CoroutineScope).launch { animatable.animateTo(targetValue) }
                } else {
                    animatable.snapTo(targetValue)
                }
            }
            8 -> {
                val interaction = value as Interaction
                val instance = target as AndroidRippleIndicationInstance
                // On a Press, the ripple container is created and stored on first use, and the
                // host view that got the ripple is kept so a later Release or Cancel can remove
                // it. A Release with no stored host view does nothing. Other interactions go to
                // the state layer with the callback's scope.
                if (interaction is PressInteraction.Press) {
                    var container = instance.rippleContainer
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
                    instance.rippleHostView = hostView
                } else if (interaction is PressInteraction.Release) {
                    instance.rippleHostView?.removeRipple()
                } else if (interaction is PressInteraction.Cancel) {
                    instance.rippleHostView?.removeRipple()
                } else {
                    instance.stateLayer.handleInteraction(interaction, callback as CoroutineScope)
                }
            }
            9 -> {
                val interaction = value as Interaction
                val node = target as RippleNode
                if (interaction is PressInteraction) {
                    // Presses that arrive before the node has a valid size are queued in
                    // pendingInteractions rather than handled. Other interactions use a state
                    // layer that is created on first need, and draw is invalidated when it is
                    // created.
                    if (node.hasValidSize) {
                        node.handlePressInteraction(interaction)
                    } else {
                        node.pendingInteractions.add(interaction)
                    }
                } else {
                    var stateLayer = node.stateLayer
                    if (stateLayer == null) {
                        stateLayer = StateLayer(node.bounded, node.rippleAlpha)
                        node.invalidateDraw()
                        node.stateLayer = stateLayer
                    }
                    stateLayer.handleInteraction(interaction, callback as CoroutineScope)
                }
            }
            10 -> {
                val interaction = value as Interaction
                // The counter holds presses minus releases and cancels: two presses and one
                // release leave 1, so the thumb stays pressed. Measurement is invalidated only
                // when the pressed state flips.
                val pressCount = target as Ref.IntRef
                if (interaction is PressInteraction.Press) {
                    pressCount.element++
                } else if (interaction is PressInteraction.Release) {
                    pressCount.element--
                } else if (interaction is PressInteraction.Cancel) {
                    pressCount.element--
                }
                val pressed = pressCount.element > 0
                val thumbNode = callback as ThumbNode
                if (thumbNode.isPressed != pressed) {
                    thumbNode.isPressed = pressed
                    thumbNode.invalidateMeasurement()
                }
            }
            11 -> {
                // Every back event sets the boolean state to true and copies its progress into the
                // float state; nothing in this branch sets the boolean back to false.
                val backEvent = value as BackEventCompat
                (target as MutableState<Boolean>).value = true
                (callback as MutableFloatState).floatValue = backEvent.progress
            }
    }
}
