/*
 * Fetches server time through the receiver's entry point, then sets the RefreshHomeViewController
 * flag to true. The flag is written only if the fetch returns without throwing.
 */
package app.time

import app.servertime.ServerTimeRepositoryImpl
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.receiver.DateTimeChangedReceiver

class ServerTimeSyncJob(private val receiver: DateTimeChangedReceiver) {
    suspend fun run() {
        (receiver.appEntryPoint as ServerTimeRepositoryImpl).fetchServerTime()
        receiver.kvStore.setBool(
            true,
            RepositoryKvStore.DataKeys.RefreshHomeViewController
        )
    }
}
