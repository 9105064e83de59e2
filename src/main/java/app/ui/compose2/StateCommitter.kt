/*
 * Sets state.flag and runs the callback. When a set flag is cleared, handle.d is called first.
 */
package app.ui.compose2

class StateCommitter(
    val state: ProgressState,
    val value: Boolean
) {
    fun commit() {
        if (!value && state.flag) {
            state.handle?.d()
        }
        state.flag = value
        state.callback?.invoke()
    }
}
