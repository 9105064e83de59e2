/*
 * Adapts a one-argument function to a LiveData Observer and passes each value straight to
 * delegate.
 */
package app.audiodownload

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/** [Observer] that forwards each value to [delegate]; equality follows the wrapped function. */
class ObserverAdapter(
    private val kind: Int,
    private val delegate: Function1<Any, Any>,
) : Observer<Any>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = delegate
    override fun onChanged(value: Any) { delegate.invoke(value) }
    /**
     * Two adapters are equal when the other is both an Observer and a FunctionAdapter wrapping an
     * equal delegate; hashCode follows the same delegate.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
    override fun hashCode(): Int = delegate.hashCode()
}
