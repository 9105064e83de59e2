package app.quiz2

import androidx.core.math.MathUtils

class DelegatingAction(val action: () -> Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        // 13 and 14 return true, 15 clamps a numeric result to 0..1 (1.7 gives 1.0); all other
        // kinds return Unit. Kind 16 (a Compose node's unwrapping) stands in DelegatingAction.library.kt,
        // out of the build.
        return when (kind) {
            13, 14 -> {
                action()
                true
            }
            15 -> MathUtils.clamp((action() as Number).toFloat(), 0f, 1f)
            else -> {
                action()
                Unit
            }
        }
    }
}
