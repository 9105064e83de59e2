/*
 * Reads two flags from the unit list page in turn: whether the mandatory tag has the book-tag
 * class, and whether the progress rate is above zero. It then toggles the bookmark for the
 * selected SKU on the IO dispatcher.
 */
package app.course

import androidx.lifecycle.viewModelScope
import app.book.action.BookmarkToggler
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseUnitListActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

internal class UnitProgressLoader(private val activity: CourseUnitListActivity) {
    suspend fun run() {
        // If the WebView is null, no callback ever runs and this call suspends until it is
        // cancelled.
        val certified = suspendCancellableCoroutine<Boolean> { cont ->
            activity.webView?.evaluateJavascript(
                "document.getElementById(\"book_tag_mandatory\").classList.contains(\"book-tag\")",
                JsResultCallback(cont, 1)
            )
        }
        val progress = suspendCancellableCoroutine<Boolean> { cont ->
            activity.webView?.evaluateJavascript(
                "document.getElementById(\"progress_rate\").innerHTML",
                JsResultCallback(cont, 0)
            )
        }
        val viewModel = activity.viewModel
        val skuId = activity.selectedSkuId
        // Without course info, nothing is toggled.
        viewModel.courseInfo?.let {
            viewModel.viewModelScope.launch(Dispatchers.IO.plus(viewModel.exceptionHandler)) { BookmarkToggler(skuId, viewModel, progress, certified).toggle() }
        }
    }
}
