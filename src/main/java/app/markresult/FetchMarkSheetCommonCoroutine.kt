package app.markresult

import app.marksheet.CommonMarkSheetLoadJob
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetCommon

/** Loads the mark sheet common data and stores it in [viewModel]. */
internal suspend fun fetchMarkSheetCommonCoroutine(viewModel: MarkSheetViewModel) {
    // A null result returns early and leaves the previous markSheetCommon in place.
    val result = CommonMarkSheetLoadJob(viewModel.answerStore).invoke() ?: return
    viewModel.markSheetCommon = result
}
