package app.apitest

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.flow.ErrorCollector
import app.plan.PlanScreenHandler

/**
 * Collects the view model's UI state into a [PlanScreenHandler] while the fragment's view
 * lifecycle is at least STARTED.
 *
 * The collection stops when the view lifecycle is STOPPED and restarts if it's started again.
 */
@Suppress("ktlint:standard:function-naming")
internal suspend fun repeatOnLifecycleLambda(`interface`: MyPageFragment) {
    // repeat on lifecycle
    val viewLifecycleOwner = `interface`.viewLifecycleOwner
    // Because the block is cancelled and rerun, each new STARTED builds a fresh handler and starts
    // a new collection.
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        val viewModel = `interface`.viewModel
        // The flow must be an ErrorCollector, or the cast throws ClassCastException.
        val handler =
            PlanScreenHandler(`interface`, 6)
        (viewModel.uiState.flow as ErrorCollector).collect(handler)
    }
}
