/*
 * Collects selector results from the static scopes of classes reached in a graph walk, skipping
 * the root and not descending below a class that had one.
 */
package app.typeresolve

import app.descriptors.ClassDescriptor
import graph.NodeHandler

internal class StaticScopeCollector (
    private val rootDescriptor: OwnerClassDescriptor,
    private val result: MutableSet<Any?>,
    private val selector: (StaticScope) -> Collection<Any?>
) : NodeHandler<Any?, Unit>() {
    override fun result() {}

    // Returning false stops the traversal below a class whose static scope was collected.
    override fun beforeChildren(node: Any?): Boolean {
        val descriptor = node as ClassDescriptor
        // The root's own scope is never collected, and the walk always goes on below it.
        if (descriptor !== rootDescriptor) {
            val staticScope = descriptor.staticScope
            if (staticScope is StaticScope) {
                result.addAll(selector(staticScope))
                return false
            }
        }

        return true
    }
}
