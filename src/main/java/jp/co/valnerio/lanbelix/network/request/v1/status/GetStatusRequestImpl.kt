/*
 * Calls the status endpoint once and wraps the outcome as a ResultOfReceivedResponse. A 2xx status
 * yields Success with a GetStatusResponse built from the whole raw response; any other status
 * yields Failure with its HTTP code.
 */
package jp.co.valnerio.lanbelix.network.request.v1.status

import java.io.IOException
import java.net.SocketTimeoutException
import kotlin.coroutines.cancellation.CancellationException
import jp.co.valnerio.lanbelix.model.network.retrofit.GetResponseNotReceivedMessage
import jp.co.valnerio.lanbelix.model.network.retrofit.loadMsgForGetResponseNotSuccess
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse
import jp.co.valnerio.lanbelix.network.response.v1.status.GetStatusResponse
import timber.log.Timber

internal class GetStatusRequestImpl(private val statusService: StatusService) : GetStatusRequest {

    /**
     * This appears only in failure log messages; the request itself uses StatusService's own
     * annotated path.
     */
    private val path = "status"

    override suspend fun invoke(): ResultOfReceivedResponse<GetStatusResponse> {
        try {
            val response = statusService.executeGetStatus()
            // Success depends only on the status code, with no null-body check here; the whole
            // Response goes to GetStatusResponse.
            return if (response.isSuccessful) {
                val data = GetStatusResponse(response)
                ResultOfReceivedResponse.Success(data)
            } else {
                val msg = loadMsgForGetResponseNotSuccess(response = response)
                val e = IOException(msg)
                Timber.e(e)
                ResultOfReceivedResponse.Failure(
                    throwable = e,
                    responseCode = response.code()
                )
            }
        } catch (t: SocketTimeoutException) {
            // A socket timeout maps to 504 and is logged as a warning. Cancellation is rethrown;
            // any other throwable maps to 500.
            Timber.w(t, GetResponseNotReceivedMessage.loadMsgForApiV2(path))
            return ResultOfReceivedResponse.Failure(
                throwable = t,
                responseCode = 504
            )
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Timber.e(t, GetResponseNotReceivedMessage.loadMsgForApiV2(path))
            return ResultOfReceivedResponse.Failure(
                throwable = t,
                responseCode = 500
            )
        }
    }
}
