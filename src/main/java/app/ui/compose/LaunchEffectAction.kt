/*
 * Runs the stored action synchronously, then launches a coroutine in the given scope that drives
 * the state; kind picks which effect runs.
 */
package app.ui.compose

import coroutines.LaunchScope
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch
import runtime.MutableValue

class LaunchEffectAction(
    @JvmField val action: () -> Any?,
    @JvmField val scope: LaunchScope,
    @JvmField val state: MutableValue,
    @JvmField val kind: Int
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                action.invoke()
                scope.launch(block = DelayedToggleEffect(state))
            }
            1 -> {
                action.invoke()
                scope.launch(block = DelayedFlagEffect(state))
            }

            else -> {
                action.invoke()
                // Any kind other than 0 or 1 ends up here, including negative ones.
                scope.launch(block = ToggleLambda2(state, null))
            }
        }
        return Unit
    }
}
