/*
 * Defers a call to action with the stored name and data until invoked, and every kind value
 * reaches that same call.
 */
package app.coroutines

class BoundInvokeAction(
    private val action: (String, n0.p_2) -> Unit,
    private val name: String,
    private val data: n0.p_2,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                action(name, data)
            }
            else -> {
                action(name, data)
            }
        }
    }
}
