package app.typeresolve

import app.descriptors.ClassDescriptor
import graph.NeighborProvider

object SupertypesProvider : NeighborProvider<Any?> {
    // Neighbours of a class are the classes behind its direct supertypes.
    override fun getNeighbors(descriptor: Any?): Iterable<Any?> {
        val cls = descriptor as ClassDescriptor
        val supertypes = cls.typeConstructor.supertypes
        return supertypes.asSequence()
            .mapNotNull { it.constructor.declarationDescriptor as? ClassDescriptor }
            .asIterable()
    }
}
