/*
 * Two-argument callback for QuizActivity. Kind 0 swaps in the QuizFragment given as the first
 * argument, with slide animations, and returns the int from commit(); that value is negative
 * unless the transaction was added to the back stack. Any other kind takes an error or null plus a
 * list of usage records. Unless ErrorReporter leaves the error unhandled, it either syncs the
 * records at once or asks the user first.
 */
package app.lanbelix.viewflow

import app.types.DispatchLambda
import app.util4.DialogUtils
import app.error.ErrorReporter
import app.permission3.ConfirmOption
import jp.co.valnerio.lanbelix.domain.entity.QuizUsageEntity
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity
import kotlin.jvm.internal.Lambda
import app.quiz3.QuizFragment
import app.billing.MultiActionLambda

// クイズ画面のフラグメント切り替えと学習記録取得後の処理を行うラムダ
class QuizFragmentLambda(private val activity: QuizActivity, private val type: Int) : Lambda<Any>(2), (Any?, Any?) -> Any {
    override fun invoke(q1: Any?, q2: Any?): Any {
        when (type) {
            0 -> {
                val nView = q1 as QuizFragment
                // commit() only schedules the replacement, so the new fragment is not attached
                // until the fragment manager runs its pending transactions.
                return activity.supportFragmentManager.beginTransaction()
                    .setCustomAnimations(jp.co.valnerio.lanbelix.R.anim.slide_in_right, jp.co.valnerio.lanbelix.R.anim.slide_out_left)
                    .replace(2131362841, nView)
                    .commit()
            }
            else -> {
                val e = q1 as Exception?
                @Suppress("UNCHECKED_CAST")
                val datas = q2 as List<QuizUsageEntity>
                if (e == null || ErrorReporter.handleError(activity, e, ConfirmOption.DEFAULT)) {
                    // サーバー未保存の学習記録を抽出する
                    val unsaved = datas.filter { !it.saveToServer }
                    // If every record is already saved to the server, sync runs at once. Otherwise
                    // the records go to MultiActionLambda behind a confirm dialog.
                    if (unsaved.size < 1) {
                        // For example, three records that are all saved leave the filter result
                        // empty, so all three are synced here. An empty record list also ends up
                        // here.
                        activity.appDel.userDataService.syncQuizUsages(activity.selectedSkuId, datas, QuizActionHandler(activity, 1))
                    } else {
                        // The full list is passed on, not just the unsaved records.
                        val syncAction = MultiActionLambda(activity, 1, datas)
                        DialogUtils.showChoiceAlert(
                            activity,
                            "",
                            "\u3053\u306e\u66f8\u7c4d\u306f\u4ed6\u306e\u7aef\u672b\u3067\u306e\u5b66\u7fd2\u8a18\u9332\u304c\u3042\u308a\u307e\u3059\u3002\u540c\u671f\u3057\u307e\u3059\u304b\uff1f",
                            listOf("\u306f\u3044"),
                            "\u3044\u3044\u3048",
                            DispatchLambda(syncAction, 17)
                        )
                    }
                }
                return Unit
            }
        }
    }
}
