package shared

/**
 * One guarded run of SafeRunner.runSafelyWithCallback: the first step is handed the next step
 * (block) and calls it when it is done; an exception of either reaches err through runSafely.
 */
class CapturedCallback(
    private val first: (Nothing) -> Any?,
    private val owner: Any,
    private val err: (Exception) -> Unit,
    private val block: () -> Any?
) : () -> Unit {
    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        (first as (Any?) -> Any?)(block)
    }
}
