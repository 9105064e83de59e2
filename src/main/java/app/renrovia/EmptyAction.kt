/*
 * A shared no-op callback, for calls that require an action.
 */
package app.renrovia

object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
