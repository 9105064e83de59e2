/*
 * Puts two fragment actions behind one function type, chosen by kind. The fragment resolves its
 * view model lazily through kind 1. The download result handler and the required-download check
 * run kind 0 when they fail.
 */
package app.markresult

import androidx.lifecycle.ViewModelProvider
import app.quiz2.ListenMode
import timber.log.Timber

// () -> Any — cancels the bulk audio download (kind 0) or creates the view model (other kinds).
internal class CancelDownloadAction(
    private val fragment: MarkSheetAudioFragment,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> {
            try {
                Timber.d("音声一括ダウンロードキャンセル")
                fragment.appDelegate.downloadService.cancel(fragment.getViewModel().markSheetModel.alcSkuId, ListenMode.LISTEN_ALL)
            } catch (throwable: Throwable) {
                Timber.e(throwable)
            }
            // Returns Unit so that this branch fits the Any result type.
            Unit
        }
        else -> ViewModelProvider(fragment.viewModelStore, MarkSheetViewModel.ITEM_ORDER, fragment.defaultViewModelCreationExtras)[MarkSheetViewModel::class.java]
    }
}
