/*
 * Answers four requests on a SelbeRoViewModel: kind 0 reads the checked filters, and kind 1
 * launches a filter refresh and returns Unit. Kind 2 returns the ViewModel store, and any other
 * kind returns the default creation extras.
 */
package app.course

import androidx.lifecycle.viewModelScope
import app.filter.FilterRefreshAction
import kotlinx.coroutines.launch

internal class SelbeRoFilterCallback(private val viewModel: SelbeRoViewModel, private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> viewModel.filterViewModel.checkedFilters.value
            1 -> {
                val filters = viewModel.filterViewModel
                filters.viewModelScope.launch(filters.launchContext, block = FilterRefreshAction(filters, false, null))
                Unit
            }
            2 -> viewModel.getViewModelStore()
            else -> viewModel.getDefaultViewModelCreationExtras()
        }
    }
}
