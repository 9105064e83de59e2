/*
 * Shows a guidance service error in a dialog whose callback runs one of three shared UnitLambda
 * instances, chosen by kind 0, 1 or anything else; each of them only returns Unit.
 */
package app.lanbelix.viewflow

import app.util4.DialogUtils
import kotlin.jvm.internal.Lambda

// ガイダンス処理で発生したエラーを表示するラムダ
class ErrorHandlerLambda(private val activity: BaseGuidanceActivity, private val type: Int) : Lambda<Unit>(1), (Exception) -> Unit {
    override fun invoke(error: Exception) {
        val callback = when (type) {
            0 -> UnitLambda.GUIDANCE_MARK_ERROR
            1 -> UnitLambda.GUIDANCE_TYPES_ERROR
            else -> UnitLambda.GUIDANCE_CHECK_ERROR
        }
        DialogUtils.showError(activity, error) { callback() }
    }
}
