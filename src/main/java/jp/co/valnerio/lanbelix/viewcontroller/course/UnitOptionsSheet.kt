package jp.co.valnerio.lanbelix.viewcontroller.course

import androidx.compose.runtime.Composable
import app.course.BottomSheet
import app.course.OptionPicker
import app.quiz.BookFileLoader
import java.io.File

/**
 * The unit list's options sheet (UnitSortWidget; its compiler-lowered body is app/ui/filter/ScreenContent
 * variant 0): under [title], one choice of [options]
 * (course_unit_delete_options). The first deletes the course book's downloaded PDF, so the next unit
 * downloads it again; the other, like the close button, only closes the sheet.
 */
@Composable
fun ScreenLambda(activity: CourseUnitListActivity, title: String, options: Array<String>) {
    val viewModel = activity.viewModel
    if (!viewModel.optionsShown.value) return
    val close = { viewModel.optionsShown.value = false }
    BottomSheet(close) {
        OptionPicker(title, options.toList(), -1) { index ->
            if (index == 0) {
                val sku = activity.selectedSkuId
                listOf(true, false).mapNotNull { BookFileLoader.pdfUri(activity, sku, it)?.path }.forEach { File(it).delete() }
                activity.hasPdf = false
                activity.invalidateOptionsMenu()
            }
            close()
        }
    }
}
