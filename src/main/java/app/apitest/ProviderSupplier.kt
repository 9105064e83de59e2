/*
 * Each instance returns, when invoked, a value picked by its kind code: 0 gives a new
 * MutableStateFlow holding SelbeRoViewModel, 1 gives SubscriptionViewModel.ITEM_FACTORY, and any
 * other code gives Unit.
 */
package app.apitest

import kotlinx.coroutines.flow.MutableStateFlow

class ProviderSupplier(private val kind: Int) : () -> Any {

    companion object {

        val repositoryProvider = ProviderSupplier(0)

        val sessionProvider = ProviderSupplier(1)

        val emptyProvider = ProviderSupplier(2)
    }

    override fun invoke(): Any {
        return when (kind) {
            0 -> MutableStateFlow(SelbeRoViewModel)
            1 -> SubscriptionViewModel.ITEM_FACTORY
            else -> Unit
        }
    }
}
