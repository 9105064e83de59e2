/*
 * Chains two ExamFragment steps. apply folds the value through first and then second with the same
 * function, and matches is true only when both parts match.
 */
package app.pipeline

internal class CombinedStep(
    private val first: ExamFragment,
    private val second: ExamFragment,
) : ExamFragment {

    override fun <T> apply(src: T, view: (T, ExamFragmentElement) -> T): T {
        val afterFirst = first.apply(src, view)
        return second.apply(afterFirst, view)
    }

    override fun matches(match: (ExamFragmentElement) -> Boolean): Boolean =
        first.matches(match) && second.matches(match)

    override fun equals(other: Any?): Boolean =
        other is CombinedStep && first == other.first && second == other.second

    override fun hashCode(): Int = first.hashCode() + 31 * second.hashCode()

    /**
     * Folds JoinDescription over the elements starting from an empty string, so elements a and b
     * print as "[a, b]".
     */
    override fun toString(): String {
        return buildString {
            append('[')
            append(apply("", JoinDescription))
            append(']')
        }
    }
}
