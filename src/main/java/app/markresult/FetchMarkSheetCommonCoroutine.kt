package app.markresult

import app.marksheet.CommonMarkSheetLoadJob
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetCommon
import kotlinx.coroutines.coroutineScope

/** Loads the mark sheet common data and stores it in [viewModel]. */
internal suspend fun fetchMarkSheetCommonCoroutine(viewModel: MarkSheetViewModel) {
    // A null result returns early and leaves the previous markSheetCommon in place.
    val result = coroutineScope(
        CommonMarkSheetLoadJob(viewModel.answerStore, null)
    ) as MarkSheetCommon? ?: return
    viewModel.markSheetCommon = result
}
