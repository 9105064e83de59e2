/*
 * Hands the stored list to V0_2, which is built over the controller's KV store, in a suspending
 * call.
 */
package app.quiz

import io.sentry.V0_2

/**
 * 受け取ったリストを KV ストアを使う処理に渡す。
 */
class SaveReceiptList(
    private val controller: SubscriptionManager,
    private val list: List<String>,
) {
    suspend operator fun invoke() {
        V0_2(controller.repository.kvStore).n(list)
    }
}
