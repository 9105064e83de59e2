/*
 * Holds three shared no-argument actions picked by kind: the item order key, a cancel that only
 * logs, and a new MutableStateFlow that starts at MarkSheetUiState.INITIAL. Because the
 * constructor is private, only the three companion instances exist.
 */
package app.markresult

import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

internal class MarkSheetAudioAction private constructor(private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> MarkSheetViewModel.ITEM_ORDER
        1 -> {
            Timber.i("cancel")
            Unit
        }
        else -> MutableStateFlow(MarkSheetUiState.INITIAL)
    }

    companion object {
        // Returns MarkSheetViewModel.ITEM_ORDER.
        val itemOrderProvider = MarkSheetAudioAction(0)

        // Logs a cancellation.
        val cancelLogger = MarkSheetAudioAction(1)

        // Creates the state flow holding the initial state.
        val stateFlowFactory = MarkSheetAudioAction(2)
    }
}
