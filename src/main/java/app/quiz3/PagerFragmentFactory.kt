/*
 * Builds a new PagerSyncListener on each invoke, with index 0 for position 0 and index 1 for any
 * other position, such as 3.
 */
package app.quiz3

internal class PagerFragmentFactory(private val fragment: QuizFragment3, private val pos: Int) :
    () -> PagerSyncListener {
    override fun invoke(): PagerSyncListener {
        return when (pos) {
            0 -> PagerSyncListener(fragment, 0)
            else -> PagerSyncListener(fragment, 1)
        }
    }
}
