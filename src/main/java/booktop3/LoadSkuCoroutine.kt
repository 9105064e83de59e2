package booktop3

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun loadSkuCoroutine(fragment: BookTopPageFragment) {
    val viewModel = fragment.subscriptionViewModel.value
    val sku =  fragment.skuId
    // Returns right after launching; loadSku then runs on IO in the view model's scope, not in
    // this call.
    viewModel.viewModelScope.launch(Dispatchers.IO) {
        loadSku(viewModel, sku)
    }
}

/**
 * Posts the tab's subscription status (the plan the subscription service holds now), which
 * reloadContents reads when it maps a book index under the tab's subscription type.
 */
internal fun loadSku(viewModel: Booktop3ViewModel, sku: String) {
    viewModel.subscriptionStatus.postValue(viewModel.subscriptionService.getPlan2())
}
