/*
 * Stores a received string map in the KV store under the ReceiptPlus key. Only the Map type is
 * checked at the cast, not whether its keys and values are strings.
 */
package app.quiz

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/**
 * レシート情報を KV ストアに保存する。(ReceiptPlus)
 */
class SaveReceiptPlusMap(
    private val controller: SubscriptionManager,
) : (Any?) -> Unit {
    override fun invoke(map: Any?) {
        @Suppress("UNCHECKED_CAST")
        val receiptMap = map as Map<String, String>
        controller.repository.kvStore.setDictionary(
            value = receiptMap,
            key = RepositoryKvStore.DataKeys.ReceiptPlus,
        )
    }
}
