/*
 * Turns a fixed action code into a no-argument call for the walkthrough activity. Codes 0 to 7
 * start one event sender of the activity's walkthrough view model in its viewModelScope on its
 * dispatcher. They return Unit at once, without waiting for the event, and codes 5 and 6 also
 * store the special-offer flag first. Code 8 and above return the activity's view-model factory,
 * store or creation extras.
 */
package app.search

import androidx.lifecycle.viewModelScope
import app.specialoffer.EditSpecialOfferUseCase
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.ui.toc.walkthrough.WalkthroughActivity
import kotlinx.coroutines.launch

// Walkthrough screen callbacks and view-model producers, selected by action.
class WalkthroughActionProvider(
    val activity: WalkthroughActivity,
    val action: Int,
) : () -> Any {
    /**
     * The result type is Any because it mixes Unit with provider objects, so callers must cast by
     * the action they built.
     */
    override fun invoke(): Any {
        return when (action) {
            0 -> {
                val viewModel = activity.walkthroughViewModel
                viewModel.viewModelScope.launch(viewModel.dispatcher) { viewModel.sendPageStateEvent() }
                Unit
            }
            1 -> {
                val viewModel = activity.walkthroughViewModel
                viewModel.viewModelScope.launch(viewModel.dispatcher) { viewModel.sendStepOneEvent() }
                Unit
            }
            2 -> {
                val viewModel = activity.walkthroughViewModel
                viewModel.viewModelScope.launch(viewModel.dispatcher) { viewModel.sendStepTwoEvent() }
                Unit
            }
            3 -> {
                val viewModel = activity.walkthroughViewModel
                viewModel.viewModelScope.launch(viewModel.dispatcher) { viewModel.sendStepThreeEvent() }
                Unit
            }
            4 -> {
                val viewModel = activity.walkthroughViewModel
                // Code 4 sends the same step-one event as code 1.
                viewModel.viewModelScope.launch(viewModel.dispatcher) { viewModel.sendStepOneEvent() }
                Unit
            }
            // The flag is written before the launch, so it is stored before the
            // attribute-collection event is sent. The cast fails unless the use case is an
            // EditSpecialOfferUseCase.
            5 -> {
                (activity.walkthroughViewModel.editSpecialOfferUseCase as EditSpecialOfferUseCase).kvStore.setBool(true, RepositoryKvStore.DataKeys.IsSpecialOfferUser)
                val viewModel = activity.walkthroughViewModel
                viewModel.viewModelScope.launch(viewModel.dispatcher) { viewModel.sendAttributeCollectionEvent() }
                Unit
            }
            // Same order as code 5, but false is stored before the callback event is sent.
            6 -> {
                (activity.walkthroughViewModel.editSpecialOfferUseCase as EditSpecialOfferUseCase).kvStore.setBool(false, RepositoryKvStore.DataKeys.IsSpecialOfferUser)
                val viewModel = activity.walkthroughViewModel
                viewModel.viewModelScope.launch(viewModel.dispatcher) { viewModel.sendCallbackEvent() }
                Unit
            }
            7 -> {
                val viewModel = activity.walkthroughViewModel
                viewModel.viewModelScope.launch(viewModel.dispatcher) { viewModel.sendFifthStepEvent() }
                Unit
            }
            // Codes 9, 11 and 13 all return the store. Codes 10, 12 and every other code,
            // negatives included, return the creation extras.
            8 -> activity.defaultViewModelProviderFactory
            9 -> activity.viewModelStore
            10 -> activity.defaultViewModelCreationExtras
            11 -> activity.viewModelStore
            12 -> activity.defaultViewModelCreationExtras
            13 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
