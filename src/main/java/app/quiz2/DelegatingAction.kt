package app.quiz2

import app.math.MathUtils
import app.nodes.ValueNode
import app.nodes.WrappedNode

class DelegatingAction(val action: () -> Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        // 13 and 14 return true, 15 clamps a numeric result to 0..1 (1.7 gives 1.0), and 16
        // unwraps a WrappedNode; all other kinds return Unit.
        return when (kind) {
            13, 14 -> {
                action()
                true
            }
            15 -> MathUtils.clamp((action() as Number).toFloat(), 0f, 1f)
            16 -> {
                val node = action() as ValueNode
                if (node is WrappedNode) node.unwrap() else node
            }
            else -> {
                action()
                Unit
            }
        }
    }
}
