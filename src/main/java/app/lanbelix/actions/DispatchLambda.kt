package app.lanbelix.actions

import androidx.lifecycle.viewModelScope
import app.audiodownload.ListenViewModel
import app.audiodownload.SkuQueryCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * No-argument callback carrying one value ([arg]); [kind] selects the behaviour for [target].
 */
class DispatchLambda(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val arg: Any?
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            // The listen tab's book is in place: its listen page is loaded and posted to audioState.
            4 -> {
                val viewModel = target as ListenViewModel
                viewModel.viewModelScope.launch(Dispatchers.IO) { SkuQueryCoroutine(viewModel, arg as String).run() }
            }
        }
    }
}
