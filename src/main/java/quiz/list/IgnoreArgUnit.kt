/*
 * Shared one-argument function object that discards its argument and returns.
 */
package quiz.list

internal object IgnoreArgUnit : (Any?) -> Unit {
    override operator fun invoke(v: Any?) {}
}
