package jp.co.valnerio.lanbelix.ui.maintenance

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.maintenance.MaintenanceOwnerLambda
import app.maintenance.MaintenanceRedirectCoroutine
import app.maintenance.MaintenanceViewModel
import app.ui.ManagedActivity
import jp.co.valnerio.lanbelix.model.maintenance.MaintenanceMessageEntity
import jp.co.valnerio.lanbelix.ui.maintenance.screen.MaintenanceScreen
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Shown while the service is in maintenance: the message and its end, and a button that starts
 * the app again from the splash screen (the view model's events, MaintenanceRedirectCoroutine).
 */
class MaintenanceActivity : ManagedActivity() {

    val viewModel: MaintenanceViewModel by viewModels()

    private var injected = false

    override fun inject() {
        if (!injected) {
            injected = true
            generatedComponent()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        val entity = intent.getSerializableExtra("maintenance_message_key") as MaintenanceMessageEntity?
        setContent {
            // The message the view model holds once it has one, until then the one the screen was
            // opened with.
            val source = viewModel.serverTime
            val state = remember { mutableStateOf(if (source.isInitialized) source.value else entity) }
            DisposableEffect(source) {
                val observer = Observer<Any?> { state.value = it }
                source.observe(this@MaintenanceActivity, observer)
                onDispose { source.removeObserver(observer) }
            }
            // The view model's events are collected once, in the activity's lifecycle scope.
            remember {
                @Suppress("UNCHECKED_CAST")
                viewModel.stateFlow.onEach(MaintenanceRedirectCoroutine(this, null) as suspend (Any?) -> Unit)
                    .launchIn(lifecycleScope)
            }
            // Both arguments read the same value, which must be a MaintenanceMessageEntity here.
            MaintenanceScreen(
                (state.value as MaintenanceMessageEntity).localizedMessage,
                (state.value as MaintenanceMessageEntity).getFormattedEndDate(),
                MaintenanceOwnerLambda(this, 0),
            )
        }
    }
}
