/*
 * Handles quiz and index list clicks, chosen by kind, using the list position fixed when the
 * listener was created. Kind 0 flips a header's expanded flag in a ContentAdapter and redraws that
 * row. Kind 1 passes the position to the adapter's listener function. Any other kind treats target
 * as an IndexAdapter whose listener is a BookIndexActivity. It then either shows a purchase prompt
 * or returns the chosen page number to the caller and finishes that activity.
 */
package booktop.quiz

import android.app.Activity
import android.content.Intent
import android.view.View
import app.book.list.ContentAdapter
import app.player.ui.IndexAdapter
import app.types.DispatchLambda
import app.util4.DialogUtils
import booktop4.BookTopQuizHeader
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.BookIndexDetailEntity
import jp.co.valnerio.lanbelix.viewcontroller.BookIndexActivity

/**
 * クイズ用のクリックリスナクラス
 * 用途によってこのクラスインスタンスの挙動を分けるためint値を使用。
 */
class MultiClickListener(
    val index: Int,
    val kind: Int,
    val target: Any?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // クイズ項目の開閉を切り替える
                (target as ContentAdapter).apply {
                    // The cast assumes the item still at this captured position is a
                    // BookTopQuizHeader.
                    val header = this.currentList[index] as BookTopQuizHeader
                    header.expanded = !header.expanded
                    // Rebinding only this row makes the toggled expanded flag visible.
                    this.notifyItemChanged(index)
                }
            }

            1 -> {
                // 選択された位置をコールバックに渡す
                (target as ContentAdapter).apply { (listener as (Any?) -> Any?).invoke(index) }
            }

            else -> {
                // インデックスの選択イベント

                (target as IndexAdapter).apply {
                    val activity = listener as BookIndexActivity
                    val page = (activity.pageList[index] as BookIndexDetailEntity)
                    // A purchase-only page opened by a user without a purchase gets a choice
                    // dialog instead of navigation; DispatchLambda kind 9 receives the choice.
                    if (page.onlyPurchased && !activity.payed) { // 購入ページだけど購入していない
                        DialogUtils.showChoiceAlert(
                            activity,
                            activity.getString(R.string.purchase_user_only_page),
                            activity.getString(R.string.purchase_user_only_page_message),
                            listOf(activity.getString(R.string.open_item_page)),
                            activity.getString(R.string.cancel),
                            DispatchLambda(activity, 9)
                        )
                    } else {
                        val page = page.pageNumber
                        val intent = Intent()
                        // The caller reads the page number from the "indexSelected" extra of the
                        // OK result.
                        intent.putExtra("indexSelected", page)
                        activity.setResult(Activity.RESULT_OK, intent)
                        activity.finish()
                    }
                }

            }
        }

    }
}
