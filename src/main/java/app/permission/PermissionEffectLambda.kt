/*
 * One-argument callback whose action is fixed by the constructor used: the launcher form returns a
 * DisposableEffectResult with an empty dispose, and the other stores a fresh checkStatus() in the
 * holder's statusState.
 */
package app.permission

import androidx.compose.runtime.DisposableEffectResult

class PermissionEffectLambda private constructor(private val kind: Int, private val holder: PermissionState) : Function1<Any, Any?> {
    constructor(holder: PermissionState) : this(1, holder)

    constructor(holder: PermissionState, launcher: f.g_2) : this(0, holder)

    override operator fun invoke(p0: Any): Any? = when (kind) {
        0 -> {
            object : DisposableEffectResult {
                override fun dispose() {
                }
            }
        }
        else -> {
            holder.statusState.value = holder.checkStatus()
            Unit
        }
    }
}
