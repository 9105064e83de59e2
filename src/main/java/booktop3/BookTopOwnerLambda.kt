/*
 * The kind fixes the action: 0 stops the read-all download and hides the progress views, 1 and 2
 * return the host activity's view-model store and creation extras, and any other kind returns the
 * fragment.
 */
package booktop3

class BookTopOwnerLambda : () -> Any {
    private val kind: Int
    private val fragment: BookTopPageFragment
    constructor(fragment: BookTopPageFragment, kind: Int) {
        this.kind = kind
        this.fragment = fragment
    }

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                fragment.markAllRead()
                fragment.setLoading(false)
                Unit
            }
            1 -> {
                fragment.requireActivity().viewModelStore
            }
            2 -> {
                fragment.requireActivity().defaultViewModelCreationExtras
            }
            else -> fragment
        }
    }

}
