/*
 * Supplies, on each call, the host activity's view-model store (kind 0), default creation extras
 * (kind 1) or default factory (any other kind).
 */
package app.apitest

class ActivityViewModelProvider(private val fragment: ApiUrlFragment, private val kind: Int) : () -> Any {
    override operator fun invoke(): Any {
        return when (kind) {
            0 -> fragment.requireActivity().viewModelStore

            1 -> fragment.requireActivity().defaultViewModelCreationExtras

            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
