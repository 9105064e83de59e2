/*
 * Chains the steps before a quiz starts. Any kind above 1 asks bookVersionService to purchase the
 * quiz and passes kind 1 as the next step. Kind 1 launches LoadDownloadPolicyCoroutine in
 * lifecycleScope, which is cancelled with the activity. Kind 0 runs the action only when no finish
 * has been requested.
 */
package app.lanbelix.viewflow

import androidx.lifecycle.lifecycleScope
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// クイズ開始前の読み込み処理をつなぐラムダ
class QuizChainLambda(private val activity: QuizActivity, private val action: () -> Unit, private val type: Int) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> { if (!activity.finishRequested) action() }
            1 -> { activity.lifecycleScope.launch(Dispatchers.Main, block = LoadDownloadPolicyCoroutine(activity, action)) }
            else -> { activity.appDel.bookVersionService.purchaseQuiz(activity, activity.selectedSkuId, QuizChainLambda(activity, action, 1), QuizActionHandler(activity, 5)) { UnitLambda.LOAD_FINISHED() } }
        }
    }
}
