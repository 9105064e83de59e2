/*
 * Predicate for matches that holds for every element except a ForwardingWrapper.
 */
package app.pipeline

object NotWrapperPredicate : (ExamFragmentElement) -> Boolean {
    override fun invoke(element: ExamFragmentElement): Boolean = element !is ForwardingWrapper
}
