/*
 * Saves the plan's string form in the KV store, then sends a Braze custom attribute built with
 * type SUBSCRIPTION. After both steps it reports success to the callback with a null error.
 */
package app.quiz

import app.lanbelix.actions.MultiLambda
import app.ui.BaseActivity
import com.braze.Braze
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.model.braze.IsLanbelixPlusUserCustomAttributes
import jp.co.valnerio.lanbelix.model.subscription.SubscriptionPlan

/**
 * サブスクリプションのプランの種類を保存する。
 */
class SaveSubscriptionPlan(
    private val controller: SubscriptionManager,
    private val plan: SubscriptionPlan,
    private val context: BaseActivity,
    private val callback: MultiLambda,
) : () -> Unit {
    override fun invoke() {
        // ローカルにサブスクリプションのプランを保存する。
        controller.repository.kvStore.setString(
            value = plan.toString(),
            key = RepositoryKvStore.DataKeys.SubscriptionDetailPlan,
        )

        // Brazeへデータ送信
        Braze.getInstance(context.applicationContext).run {
            // The attribute type is SUBSCRIPTION whatever the plan value is, and Braze is obtained
            // from the application context rather than from the activity.
            IsLanbelixPlusUserCustomAttributes(
                braze = this,
                type = SubscriptionType.SUBSCRIPTION,
            ).setCustomAttribute()
        }

        callback(null)
    }
}
