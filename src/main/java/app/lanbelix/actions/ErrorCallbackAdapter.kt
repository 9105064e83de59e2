package app.lanbelix.actions

/**
 * Hands its one argument (an error, or a progress value) on to callback unchanged. kind names the
 * caller's use (2: a usage save's result) and does not change what is passed.
 */
class ErrorCallbackAdapter(val kind: Int, private val callback: Function1<Nothing, Any?>) : (Any?) -> Unit {

    constructor(callback: Function1<Nothing, Any?>) : this(0, callback)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?) {
        (callback as (Any?) -> Any?).invoke(arg)
    }
}
