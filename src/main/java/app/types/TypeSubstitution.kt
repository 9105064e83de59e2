/*
 * Defines a substitution that maps a type to an argument or null, with hooks that by default leave
 * types and annotations unchanged and report no approximation.
 */
package app.types

import annotations.AnnotationSet

public abstract class TypeSubstitution {
    public abstract fun substitute(type: ModelType): TypeArgument?

    public open fun isEmpty(): Boolean = this is EmptySubstitution

    public open fun prepareTopLevelType(position: Int, topLevelType: ModelType): ModelType = topLevelType

    public open fun approximatesCapturedTypes(): Boolean = false

    public open fun approximatesContravariantCapturedTypes(): Boolean = false

    public open fun filterAnnotations(annotations: AnnotationSet): AnnotationSet = annotations

    public companion object {
        @JvmField
        public val EMPTY: EmptySubstitution = EmptySubstitution()
    }
}
