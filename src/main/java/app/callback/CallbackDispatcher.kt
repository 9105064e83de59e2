package app.callback

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentResultListener
import app.markresult.BulkAudioDownloadItem
import app.markresult.CancelDownloadAction
import app.markresult.ListeningFragment
import app.markresult.MarkSheetAudioFragment
import app.markresult.MarkSheetChoiceItem
import app.markresult.MarkSheetExamItem2
import app.markresult.MarkSheetFragment2
import app.markresult.SubtitleItem
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import dialog.ResultListener
import jp.co.valnerio.lanbelix.viewcontroller2.marksheet.MarkSheetActivity

/**
 * The mark-sheet lists' row clicks and a screen's offer result, one class for several owners;
 * kind picks the owner the target is cast to.
 * - 15: ListeningFragment, a question row: the player jumps to that question's audio.
 * - 16: MarkSheetFragment2, a past exam: its result opens (MarkSheetActivity with no exam step).
 * - 17: a ResultListener (ExamResultFragment) hears the offer's result under its request key.
 * - 20: MarkSheetAudioFragment, a subtitle row: that exam is selected and the mark sheet opens;
 *   the bulk download row starts the book's audio download.
 */
class CallbackDispatcher(
    private val target: Any,
    private val kind: Int,
) : OnItemClickListener, FragmentResultListener {

    override fun onItemClick(item: Item<*>, view: View) {
        when (kind) {
            15 -> {
                val fragment = target as ListeningFragment
                val row = item as MarkSheetChoiceItem
                val index = fragment.getViewModel().markSheetModel.audioEntities.keys
                    .indexOf(row.markSheetDataItem.listeningAudioFile)
                if (index >= 0) {
                    fragment.getPlayerViewModel().seekToIndex(index, 0L, true)
                }
            }
            16 -> {
                val fragment = target as MarkSheetFragment2
                val viewModel = fragment.viewModel
                viewModel.markSheetModel.currentExam = (item as MarkSheetExamItem2).exam
                viewModel.saveToSharedState()
                val intent = Intent(fragment.requireContext(), MarkSheetActivity::class.java)
                intent.putExtra("selectedAlcSkuId", fragment.selectedSkuId)
                fragment.startActivity(intent)
            }
            20 -> {
                val fragment = target as MarkSheetAudioFragment
                if (item is BulkAudioDownloadItem) {
                    fragment.startBulkDownload(CancelDownloadAction(fragment, 0))
                    return
                }
                val row = item as SubtitleItem
                fragment.getViewModel().markSheetModel.selectExam(row.markSheetExam.subtitleUniqueCode)
                fragment.openMarkSheet()
            }
            else -> throw IllegalArgumentException("Unknown kind: $kind")
        }
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (kind) {
            17 -> (target as ResultListener).onResult(requestKey)
            else -> throw IllegalArgumentException("Unknown kind: $kind")
        }
    }
}
