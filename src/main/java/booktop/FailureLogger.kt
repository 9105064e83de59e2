package booktop

/** Shared one-argument callbacks: modes 1 and 2 print the received exception, the others ignore their argument. */
class FailureLogger(private val mode: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // Modes without a branch fall to else and ignore the value.
        when (mode) {
            0 -> { /* no-op */ }
            1 -> {
                // print adds no newline, so successive values run together on standard output.
                print(value)
            }
            2 -> {
                print(value)
            }
            else -> { /* no-op */ }
        }
    }

    /**
     * Modes 1 and 2 behave identically.
     */
    companion object {
        @JvmField
        val IGNORE_RESULT = FailureLogger(0)

        @JvmField
        val PRINT_ERROR = FailureLogger(1)

        @JvmField
        val PRINT_FAILURE = FailureLogger(2)

        @JvmField
        val IGNORE_ERROR = FailureLogger(3)
    }
}
