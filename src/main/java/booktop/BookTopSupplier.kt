/*
 * Zero-argument callbacks for BookTopFragment, chosen by kind: kind 0 starts the book-top load,
 * kind 1 opens the banner link, and the rest hand back the activity's ViewModel store or default
 * creation extras.
 */
package booktop

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda

class BookTopSupplier(val fragment: BookTopFragment, val kind: Int) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val skuId = fragment.skuId
                val onSuccess = BookTopCallback(fragment, 2)
                val onError = BookTopCallback(fragment, 3)
                // The load runs on IO with kind 2 as success and kind 3 as error.
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    fragment.loadBookTop(
                        skuId,
                        onSuccess,
                        onError
                    )
                }
            }
            1 -> {
                // Throws if no banner is loaded; a banner with a null url does nothing.
                val banner = fragment.bannerEntity!!
                banner.url?.let { url ->
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(url)
                    }
                    fragment.startActivity(intent)
                }
            }
            2 -> {
                return fragment.requireActivity().viewModelStore
            }
            else -> {
                return fragment.requireActivity().defaultViewModelCreationExtras
            }
        }
        // Kinds 0 and 1 return Unit.
        return Unit
    }
}
