/*
 * Returns the same fragment for every index, so all instances give back one owner object whatever
 * index they hold.
 */
package app.bookshelf

internal class FragmentViewModelGetter(
    private val fragment: ComposeTabFragment,
    private val index: Int,
) : () -> Any {
    override fun invoke(): Any {
        return when (this.index) {
            0 -> this.fragment
            1 -> this.fragment
            2 -> this.fragment
            3 -> this.fragment
            else -> this.fragment
        }
    }
}
