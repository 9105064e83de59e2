/*
 * Sends a PATCH for one user coupon through CouponService and turns every outcome into a
 * ResultOfReceivedResponseFromUserCouponApi. invoke calls the service once. A successful response
 * with a body becomes Success, and any other response has its error body read, logged and returned
 * as Failure with its HTTP code. Timeouts become Failure with 504, coroutine cancellation is
 * rethrown, and other throwables become Failure without a code. The private helpers only build log
 * text.
 */
package jp.co.valnerio.lanbelix.network.request.coupon

import kotlinx.coroutines.TimeoutCancellationException
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromUserCouponApi
import jp.co.valnerio.lanbelix.network.response.coupon.PatchUserCouponResponse
import retrofit2.Response
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.SocketTimeoutException

internal class PatchCouponRequestImpl(
    private val remote: CouponService
) : PatchCouponRequest {

    /**
     * Timber tag shared by every log call in this class.
     */
    private val tag = "PatchCouponRequestImpl:user-coupon"

    /**
     * Log text for a response that arrived but could not be used; the five %s slots are filled in
     * order with endpoint, error body, appUuid, couponCode and body.toString().
     */
    private fun getResponseNotReceivedMsg(
        appUuid: String,
        couponCode: String,
        body: PatchUserCouponRequestBody,
        errorBodyStr: String,
    ): String = """
Response was not success.
%s PATCH Request
    Response body: %s
PATCH Request path:
    appUuid: %s
    couponCode: %s
PATCH Request body:
    %s
""".trimIndent().format(
        getEndpoint(appUuid, couponCode),
        errorBodyStr, // Response body
        appUuid,
        couponCode, // Request path
        body.toString(), // Request body
    )

    /**
     * Overload without the error body, used by the catch branches where no response exists; it
     * fills four slots.
     */
    private fun getResponseNotReceivedMsg(
        appUuid: String,
        couponCode: String,
        body: PatchUserCouponRequestBody
    ): String = """
Response was not received.
%s PATCH Request
PATCH Request path:
    appUuid: %s
    couponCode: %s
PATCH Request body:
    %s
""".trimIndent().format(
        getEndpoint(appUuid, couponCode),
        appUuid,
        couponCode, // Request path
        body.toString(), // Request body
    )

    /**
     * Relative path used only in log text; for example appUuid "u1" and couponCode "C9" give
     * "user-coupon/u1/C9".
     */
    private fun getEndpoint(appUuid: String, couponCode: String): String {
        return "user-coupon/" + appUuid + "/" + couponCode
    }

    private fun getErrorBodyStr(
        response: Response<PatchUserCouponResponse>
    ): String {
        // checkNotNull throws IllegalStateException when there is no error body; invoke's
        // Throwable branch then returns that as a Failure without a code.
        val listStream = checkNotNull(response.errorBody()?.byteStream())
        return toStringErrorBody(listStream)
    }

    private fun toStringErrorBody(listStream: InputStream): String {
        // Copies the stream in 1024-byte chunks until read returns -1, then decodes all bytes as
        // UTF-8 at once, so a character split across chunks still decodes; a 2500-byte body is
        // read as 1024, 1024 and 452.
        return ByteArrayOutputStream().use { byteArrayOutputStream ->
            val buffer = ByteArray(1024)
            while (true) {
                val length = listStream.read(buffer)
                if (length == -1) break
                byteArrayOutputStream.write(buffer, 0, length)
            }
            byteArrayOutputStream.toString("UTF-8")
        }
    }

    override suspend operator fun invoke(
        appUuid: String,
        couponCode: String,
        body: PatchUserCouponRequestBody
    ): ResultOfReceivedResponseFromUserCouponApi {
        return try {
            val response = remote.executePatchCoupon(
                appUuid,
                couponCode,
                body
            )
            val resTemp = response.body()
            // Both checks are needed because a 2xx response can still carry a null body, and that
            // case also goes to the failure branch.
            if (response.isSuccessful && resTemp != null) {
                ResultOfReceivedResponseFromUserCouponApi.Success(resTemp)
            } else {
                val msgInEx = getResponseNotReceivedMsg(
                    appUuid,
                    couponCode,
                    body,
                    getErrorBodyStr(response)
                )
                // Wrapping the text in an IOException gives the caller a throwable that carries
                // the full request details.
                val ex = IOException(msgInEx)
                timber.log.Timber.tag(tag).e(ex)
                ResultOfReceivedResponseFromUserCouponApi.Failure(ex, response.code())
            }
        } catch (ex: TimeoutCancellationException) {
            // TimeoutCancellationException is itself a CancellationException, so this clause must
            // stay above the rethrow clause or timeouts would propagate instead of becoming a 504
            // Failure.
            timber.log.Timber.tag(tag).w(
                ex,
                getResponseNotReceivedMsg(
                    appUuid,
                    couponCode,
                    body
                )
            )
            // No HTTP response exists here, so 504 is set locally; the socket timeout below uses
            // the same code.
            ResultOfReceivedResponseFromUserCouponApi.Failure(ex, 504)
        } catch (ex: SocketTimeoutException) {
            timber.log.Timber.tag(tag).w(
                ex,
                getResponseNotReceivedMsg(
                    appUuid,
                    couponCode,
                    body
                )
            )
            ResultOfReceivedResponseFromUserCouponApi.Failure(ex, 504)
        } catch (ex: kotlinx.coroutines.CancellationException) {
            // Rethrowing keeps coroutine cancellation working; without this clause the Throwable
            // branch would swallow it.
            throw ex
        } catch (ex: Throwable) {
            timber.log.Timber.tag(tag).e(
                ex,
                getResponseNotReceivedMsg(
                    appUuid,
                    couponCode,
                    body
                )
            )
            ResultOfReceivedResponseFromUserCouponApi.Failure(ex)
        }
    }

}
