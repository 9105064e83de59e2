/*
 * Stores a received string map in the KV store under the Receipt key. A non-Map or null argument
 * throws at the cast, while entry types are not checked here.
 */
package app.quiz

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/**
 * レシート情報を KV ストアに保存する。(Receipt)
 */
class SaveReceiptMap(
    private val controller: SubscriptionManager,
) : (Any?) -> Unit {
    override fun invoke(any: Any?) {
        @Suppress("UNCHECKED_CAST")
        val receiptMap = any as Map<String, String>
        controller.repository.kvStore.setDictionary(
            value = receiptMap,
            key = RepositoryKvStore.DataKeys.Receipt,
        )
    }
}
