/*
 * Receives a SubscriptionStatusTask and sets the expiration-check flag in the KV store for any
 * plan other than FREE. It then forwards the status to the callback with a null error.
 */
package app.quiz

import app.quiz2.SubscriptionStatusCallback
import app.book.SubscriptionStatusTask
import jp.co.valnerio.lanbelix.domain.entity.SubscriptionStatusEntity
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/**
 * サブスクリプションの状態を受け取り、無料プラン以外なら有効期限チェックのフラグを保存する。
 */
class CheckSubscriptionStatus(
    private val controller: SubscriptionManager,
    private val callback: SubscriptionStatusCallback,
) : (Any?) -> Unit {
    override fun invoke(any: Any?) {
        // The unchecked cast throws if the argument is not a SubscriptionStatusTask, and the
        // callback is then never reached.
        val status: SubscriptionStatusEntity? = (any as SubscriptionStatusTask).status

        if (status != null) {
            when (status.getPlan()) {
                SubscriptionType.FREE -> {
                    // no-op
                }
                else -> {
                    controller.repository.kvStore.setBool(
                        value = true,
                        key = RepositoryKvStore.DataKeys.SubscriptionExpirationCheck,
                    )
                }
            }
        }

        // This also runs when the status is null, so the callback must accept a null status.
        callback(null, status)

    }
}
