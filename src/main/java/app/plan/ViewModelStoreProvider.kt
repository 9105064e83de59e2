/*
 * Resolves the lazy owner on each call and returns either its ViewModelStore or its default
 * CreationExtras, chosen by kind.
 */
package app.plan

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * kindに応じてViewModelStoreまたはCreationExtrasを返すクラス
 */
class ViewModelStoreProvider(
    private val owner: Lazy<*>,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        // 0〜28の偶数: ViewModelStoreOwner.value.getViewModelStore()
        // それ以外: ViewModelStoreOwner.value as? HasDefaultViewModelProviderFactory ?: CreationExtras.Empty
        return when (kind) {
            // Only these listed kinds take this path; kind 3 and kind 30 both fall to the extras
            // branch.
            0, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28 -> {
                val owner = owner.value as ViewModelStoreOwner
                owner.viewModelStore
            }
            else -> {
                // A value that is not a ViewModelStoreOwner fails this cast before the
                // default-factory check.
                val owner = owner.value as ViewModelStoreOwner
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras 
                    ?: CreationExtras.Empty
            }
        }
    }
}
