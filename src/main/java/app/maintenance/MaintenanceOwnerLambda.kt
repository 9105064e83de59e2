/*
 * Supplies a value for the maintenance activity by kind: 0 starts a server-time refresh and yields
 * Unit, 1 gives the default view-model factory, 2 the view-model store, and any other kind the
 * default creation extras.
 */
package app.maintenance

import androidx.lifecycle.viewModelScope
import jp.co.valnerio.lanbelix.ui.maintenance.MaintenanceActivity
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

// The kind selects which value this lambda supplies for the activity.
class MaintenanceOwnerLambda(
    val activity: MaintenanceActivity,
    val kind: Int,
) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val viewModel = activity.viewModel
                // Runs in viewModelScope with the view model's scope value added as coroutine
                // context.
                viewModel.viewModelScope.launch(viewModel.scope) {
                    ServerTimeRefresher(viewModel).invoke()
                }
                Unit
            }
            1 -> activity.defaultViewModelProviderFactory
            2 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
