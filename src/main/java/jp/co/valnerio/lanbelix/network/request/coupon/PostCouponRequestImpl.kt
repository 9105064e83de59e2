/*
 * Posts a coupon registration through CouponService and maps the outcome to
 * ResultOfReceivedResponseFromUserCouponApi. A successful response with a body becomes Success.
 * Otherwise the message string in the parsed error body selects a specific failure subtype, with
 * the HTTP code attached. Timeouts give Failure with 504, cancellation is rethrown, and other
 * throwables give Failure without a code.
 */
package jp.co.valnerio.lanbelix.network.request.coupon

import kotlinx.coroutines.TimeoutCancellationException
import jp.co.valnerio.lanbelix.model.network.retrofit.PostResponseNotReceivedMessage
import jp.co.valnerio.lanbelix.model.network.retrofit.loadErrorResponse
import jp.co.valnerio.lanbelix.model.network.retrofit.loadMsgForPostResponseNotSuccess
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromUserCouponApi
import java.io.IOException
import java.net.SocketTimeoutException

internal class PostCouponRequestImpl(
    private val remote: CouponService
) : PostCouponRequest {

    private val tag = "PostCouponRequestImpl:user-coupon"
    /**
     * Used only to build log text in the catch branches.
     */
    private val endpoint = "user-coupon/"

    override suspend operator fun invoke(
        body: PostUserCouponRequestBody
    ): ResultOfReceivedResponseFromUserCouponApi {
        return try {
            val response = remote.executePostCoupon(body)
            val resTemp = response.body()
            // A 2xx response with a null body also takes the failure branch.
            if (response.isSuccessful && resTemp != null) {
                ResultOfReceivedResponseFromUserCouponApi.Success(resTemp)
            } else {
                val msgInEx = loadMsgForPostResponseNotSuccess(response, body)
                val ex = IOException(msgInEx)
                timber.log.Timber.tag(tag).e(ex)
                // When the error body cannot be parsed or has no message, msg is null and falls to
                // FailureAsUnknown, as does any unlisted value such as "Other".
                val msg = loadErrorResponse(response)?.message
                when (msg) {
                    "CouponCode" -> {
                        ResultOfReceivedResponseFromUserCouponApi.FailureAsNotFound(
                            ex,
                            response.code()
                        )
                    }

                    "CouponIssueCount" -> {
                        ResultOfReceivedResponseFromUserCouponApi.FailureAsActivateCountLimit(
                            ex,
                            response.code()
                        )
                    }

                    "CouponPeriod" -> {
                        ResultOfReceivedResponseFromUserCouponApi.FailureAsExpired(
                            ex,
                            response.code()
                        )
                    }

                    "CouponStatus" -> {
                        ResultOfReceivedResponseFromUserCouponApi.FailureAsInvalidStatus(
                            ex,
                            response.code()
                        )
                    }

                    else -> {
                        ResultOfReceivedResponseFromUserCouponApi.FailureAsUnknown(
                            ex,
                            response.code()
                        )
                    }
                }
            }
        } catch (ex: TimeoutCancellationException) {
            timber.log.Timber.tag(tag).w(
                ex,
                PostResponseNotReceivedMessage.loadMsgForApiV2(
                    endpoint,
                    body
                )
            )
            // This clause sits above the Throwable branch, so a TimeoutCancellationException,
            // itself a CancellationException, becomes a 504 Failure instead of being rethrown.
            ResultOfReceivedResponseFromUserCouponApi.Failure(ex, 504)
        } catch (ex: SocketTimeoutException) {
            timber.log.Timber.tag(tag).w(
                ex,
                PostResponseNotReceivedMessage.loadMsgForApiV2(
                    endpoint,
                    body
                )
            )
            ResultOfReceivedResponseFromUserCouponApi.Failure(ex, 504)
        } catch (ex: Throwable) {
            // Any other cancellation is rethrown so the coroutine stops; everything else is logged
            // and returned as a Failure.
            if (ex is kotlin.coroutines.cancellation.CancellationException) throw ex
            timber.log.Timber.tag(tag).e(
                ex,
                PostResponseNotReceivedMessage.loadMsgForApiV2(
                    endpoint,
                    body
                )
            )
            ResultOfReceivedResponseFromUserCouponApi.Failure(ex)
        }
    }

}
