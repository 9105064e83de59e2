/*
 * Loads the fragment's SKU through the book contents service with an empty list, and reports back
 * through a FragmentCallback that wraps onResult.
 */
package booktop3

suspend fun loadAdCoroutine(fragment: BookTopPageFragment, onResult: BookTopOwnerLambda) {
    val dl = fragment.appDel.getBookContentsService()
    dl.loadBookWithUsage(fragment.requireContext(), fragment.skuId, mutableListOf(), null, FragmentCallback(fragment, 3, onResult))
}
