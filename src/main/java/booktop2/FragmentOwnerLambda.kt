/*
 * Supplies, by kind, the activity's ViewModelStore, the activity's default creation extras, or the
 * fragment itself.
 */
package booktop2

/* synthetic */ class FragmentOwnerLambda (private val fragment: BookTopFragment, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment
    }
}
