package app.markresult

/**
 * Runs after an answer or review mark changes on an answer row. Kind 1:
 * the listening sheet saves the exam in progress.
 */
class ListeningItemCallback(
    private val owner: Any,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> (owner as ListeningFragment).getViewModel().requestLoad()
            else -> throw IllegalArgumentException("Unknown kind: $kind")
        }
    }
}
