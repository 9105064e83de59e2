// The kind of the merged lambda DelegatingAction that is a library's internals (Compose's node
// unwrapping), moved here unchanged. This file stays out of the build.
package app.quiz2

import app.nodes.ValueNode
import app.nodes.WrappedNode

private fun DelegatingAction.libraryKinds(): Any? {
        return when (kind) {
            16 -> {
                val node = action() as ValueNode
                if (node is WrappedNode) node.unwrap() else node
            }
            else -> null
        }
}
