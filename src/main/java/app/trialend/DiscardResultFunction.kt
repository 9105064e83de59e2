/*
 * Callback that accepts a String and does nothing; INSTANCE is the shared copy.
 */
package app.trialend

class DiscardResultFunction : (String) -> Unit {
    override fun invoke(p1: String) {}

    companion object {
        val INSTANCE = DiscardResultFunction()
    }
}
