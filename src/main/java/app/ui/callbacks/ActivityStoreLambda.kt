/*
 * Supplies the host activity's ViewModelStore for action 0 and its default creation extras for any
 * other action. requireActivity throws if the fragment is detached.
 */
package app.ui.callbacks

import kotlin.jvm.internal.Lambda

class ActivityStoreLambda(
    val fragment: BookListFragment,
    val action: Int
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        when (action) {
            0 -> return fragment.requireActivity().viewModelStore
            else -> return fragment.requireActivity().defaultViewModelCreationExtras
        }
    }
}
