package booktop3

import app.tasks.FragmentCallback

suspend fun loadAdCoroutine(fragment: BookTopPageFragment, onResult: BookTopOwnerLambda) {
    val dl = fragment.getApp().downloadLibrary()
    // Loads the fragment's SKU with an empty list; the result goes through FragmentCallback.
    dl.loadBookWithUsage(fragment.requireContext(), fragment.skuId, emptyList(), null, FragmentCallback(fragment, 3, onResult))
}
