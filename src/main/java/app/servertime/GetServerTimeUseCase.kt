package app.servertime

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

/** The server's time now: the device clock less the difference the last fetch stored. */
class GetServerTimeUseCase(private val kvStore: RepositoryKvStore) {
    fun now(): LocalDateTime =
        LocalDateTime.now().minus(kvStore.getLong(RepositoryKvStore.DataKeys.ServerTimeDifference), ChronoUnit.MILLIS)
}
