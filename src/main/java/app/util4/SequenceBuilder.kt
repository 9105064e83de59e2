package app.util4

import app.json.JsonEncoder

// Kotlin's sequence builder (kotlin.sequences.sequence), a library copy kept out of the build.
/**
 * Returns the holder with its continuation already set by createSequence.
 */
fun buildSequence(block: suspend FocusChangeListenerHolder.() -> Unit):FocusChangeListenerHolder {
    val listener = FocusChangeListenerHolder()
    listener.continuation = JsonEncoder.createSequence(listener, listener, block)
    return listener
}
