/*
 * Wraps a two-second wait between syncStudyProgress(true) and syncStudyProgress(false), then
 * animates the controls with false. It returns at once when isSliderEnabled is already true.
 */
package app.lanbelix.viewflow

import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// 実行中でなければ、待機処理の前後で表示を切り替える
internal suspend fun PDFActivity.pdfLoadingCoroutine(scope: CoroutineScope) {
    if (isSliderEnabled) return
    isSliderEnabled = true
    syncStudyProgress(true)
    scope.launch { pdfDelayCoroutine() }.join()
    syncStudyProgress(false)
    animateControls(false)
}
