package app.servertime

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse
import jp.co.valnerio.lanbelix.network.request.v1.status.GetStatusRequest
import repository.ServerTimeRepository
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The server's time is the Date header of the status API. The stored difference (device minus
 * server, in milliseconds) is what trial expiry and the maintenance window are measured with.
 */
class ServerTimeRepositoryImpl(
    val kvStore: RepositoryKvStore,
    private val getStatusRequest: GetStatusRequest,
) : ServerTimeRepository {

    override suspend fun invoke() = fetchServerTime()

    /** A failed request or a missing date leaves the stored difference as it was. */
    suspend fun fetchServerTime() {
        val response = getStatusRequest()
        if (response !is ResultOfReceivedResponse.Success) return
        val date = response.result.headerDate ?: return
        val serverTime = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(date) ?: return
        kvStore.setLong(System.currentTimeMillis() - serverTime.time, RepositoryKvStore.DataKeys.ServerTimeDifference)
    }
}
