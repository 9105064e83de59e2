package app.flow

import androidx.recyclerview.widget.LinearLayoutManager
import app.markresult.BulkAudioDownloadItem
import app.markresult.LoadFailed
import app.markresult.MarkSheetAudioFragment
import app.markresult.ReadingState
import app.markresult.SubtitleItem
import dialog.ErrorDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Hears a screen's load steps. Kind 11, the mark-sheet tab: once the mark
 * sheet and its common data are loaded (ReadingState), the exams saved in progress are read back
 * and the list shows the bulk audio download row and one row per exam; a failed load
 * (LoadFailed) shows its error in a dialog that can't be cancelled.
 */
class FragmentStateCollector(
    private val owner: Any,
    private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            11 -> {
                val fragment = owner as MarkSheetAudioFragment
                when (value) {
                    is LoadFailed -> withContext(Dispatchers.Main) {
                        ErrorDialogBuilder(fragment.requireContext()).apply {
                            setError(value.throwable)
                            cancelable = false
                        }.show()
                    }
                    ReadingState -> withContext(Dispatchers.Main) {
                        val viewModel = fragment.getViewModel()
                        val model = viewModel.markSheetModel
                        viewModel.loadExamsFromRealm()
                        val adapter = fragment.markSheetAdapter
                        adapter.clear()
                        fragment.subtitleItems.clear()
                        fragment.audioBinding = BulkAudioDownloadItem(viewModel)
                        adapter.add(fragment.audioBinding)
                        var position = 0
                        for (title in model.markSheetData.title) {
                            for ((sortIndex, subtitle) in title.subtitleList.withIndex()) {
                                val exam = model.examCache[subtitle.subtitleUniqueCode] ?: continue
                                val item = SubtitleItem(exam, position++, sortIndex, subtitle.subtitleUniqueCode)
                                fragment.subtitleItems.add(item)
                                adapter.add(item)
                            }
                        }
                        adapter.listener = fragment.onSubtitleChanged
                        fragment.binding?.markSheetList?.let {
                            it.layoutManager = LinearLayoutManager(it.context)
                            it.adapter = adapter
                        }
                    }
                    else -> {}
                }
            }
            else -> throw IllegalArgumentException("Unknown kind: $kind")
        }
    }
}
