/*
 * Folding function that joins element descriptions with ", " and adds no separator before the
 * first one.
 */
package app.pipeline

internal object JoinDescription : Function2<String, ExamFragmentElement, String> {
    override fun invoke(acc: String, step: ExamFragmentElement): String =
        if (acc.isEmpty()) step.toString() else "$acc, $step"
}
