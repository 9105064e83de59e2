/*
 * Forwards the emptiness check, top-level preparation, annotation filtering and substitution to
 * the wrapped delegate; the two approximation flags are not forwarded, so they keep the base
 * false.
 */
package app.types

import annotations.AnnotationSet

class DelegatingTypeSubstitution(val delegate: TypeSubstitution) : TypeSubstitution() {
    override fun isEmpty(): Boolean = delegate.isEmpty()

    override fun prepareTopLevelType(position: Int, topLevelType: ModelType) = delegate.prepareTopLevelType(position, topLevelType)

    override fun filterAnnotations(annotations: AnnotationSet) = delegate.filterAnnotations(annotations)

    override fun substitute(type: ModelType): TypeArgument? = delegate.substitute(type)
}
