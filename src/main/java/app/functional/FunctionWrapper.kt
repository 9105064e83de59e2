package app.functional

import kotlin.jvm.internal.Lambda

/** Holds a zero-argument function as its compiled [Lambda]. */
class FunctionWrapper(
    function: () -> Any?,
) {
    /**
     * The cast throws ClassCastException for any function that isn't a Lambda subclass.
     */
    val function: Lambda<*> = function as Lambda<*>
}
