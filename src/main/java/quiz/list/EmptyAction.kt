/*
 * Shared no-argument function object whose call does nothing at all.
 */
package quiz.list

internal object EmptyAction : () -> Unit {
    override operator fun invoke() {}
}
