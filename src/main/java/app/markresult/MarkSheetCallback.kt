/*
 * Dispatches on an integer kind to one of four separate reactions. Kind 0 fills
 * MarkSheetFragment2's exam list from stored exam rows. Kind 1 logs an error and clears the
 * current exam's key on MarkSheetViewModel. Kind 2 cancels a CancellationSignal when a throwable
 * arrives. Kind 3 clears a WebBridge fragment's busy flag and launches RemoveLoading on the main
 * thread. Each kind fixes the types of owner and argument, so callers must pair them correctly,
 * and any unlisted kind throws IllegalArgumentException.
 */
package app.markresult

import android.os.CancellationSignal
import android.view.View
import androidx.lifecycle.lifecycleScope
import jp.co.valnerio.lanbelix.realm.models.DBMarkSheetExam
import app.webview.RemoveLoading
import app.webview.WebBridge
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/** Single-argument callback whose behaviour is selected by [kind]. */
class MarkSheetCallback(
    val owner1: Any?,
    val kind: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Each kind casts owner1 and arg to the types its branch expects, so a kind paired with the
     * wrong owner or argument throws ClassCastException.
     */
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val owner = owner1 as MarkSheetFragment2
                val newData = arg as List<*>?
                if (newData != null && newData.isNotEmpty()) {
                    owner.binding!!.emptyText.visibility = View.GONE
                    owner.binding!!.recyclerView.visibility = View.VISIBLE
                    // A stored row is kept only if its title matches a title in the loaded sheet
                    // data and its sheetCode matches a subtitle's unique code under that title.
                    // Rows that match nothing are skipped silently.
                    for (markSheetExamRealm in newData as List<DBMarkSheetExam>) {
                        val markSheetDataTitle = owner.viewModel.markSheetModel.markSheetData.title.firstOrNull { it.title == markSheetExamRealm.title }
                        val markSheetDataSubTitle = markSheetDataTitle?.subtitleList?.firstOrNull { it.subtitleUniqueCode == markSheetExamRealm.sheetCode }
                        if (markSheetDataSubTitle != null) {
                            // markSheetDataTitle!! cannot fail here, because the non-null subtitle
                            // was found through it.
                            val markSheetExam = MarkSheetViewModel.createMarkSheetExam(markSheetExamRealm, markSheetDataTitle!!,
                                markSheetDataSubTitle, owner.viewModel.markSheetModel.markSheetData)
                            // Items are appended to whatever the adapter already holds; nothing is
                            // replaced.
                            owner.examAdapter.add(MarkSheetExamItem2(markSheetExam))
                        }
                    }
                } else {
                    // A null or empty list shows the empty text in place of the list.
                    owner.binding!!.emptyText.visibility = View.VISIBLE
                    owner.binding!!.recyclerView.visibility = View.GONE
                }
                return Unit
            }

            1 -> {
                val owner = owner1 as MarkSheetViewModel
                val error = arg as Exception?
                if (error != null) {
                    Timber.e(Exception(error))
                }
                // The key is cleared whether or not an error was passed.
                owner.markSheetModel.currentExam?.dbMarkSheetExamPk = null
                return Unit
            }

            2 -> {
                val owner = owner1 as CancellationSignal
                val error = arg as Throwable?
                if (error != null) {
                    owner.cancel()
                }
                return Unit
            }

            3 -> {
                val owner = owner1 as WebBridge
                val error = arg as Exception
                val searchFragment = owner.fragment
                // busy is reset synchronously, before the coroutine is launched, so it does not
                // depend on that coroutine running.
                searchFragment.busy = false
                searchFragment.lifecycleScope.launch(
                    Dispatchers.Main,
                    block = RemoveLoading(owner, error, null) as suspend CoroutineScope.() -> Unit,
                )
                return Unit
            }

            else -> throw IllegalArgumentException("Unknown kind: $kind")
        }
    }
}
