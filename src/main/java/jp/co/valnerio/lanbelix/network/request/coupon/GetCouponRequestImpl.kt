/*
 * Fetches a user's coupons from the user-coupon API through CouponService and wraps the outcome in
 * ResultOfReceivedResponseFromUserCouponApi. It can fetch every page of coupons changed since a
 * given time, or a single coupon by its code. Each call first resolves the user id through the
 * injected use case, then calls the service and logs any failure under a tag for that endpoint.
 * Timeouts become a Failure with HTTP 504, and an unsuccessful response carries its own HTTP code.
 * Any other coroutine cancellation is rethrown.
 */
package jp.co.valnerio.lanbelix.network.request.coupon

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.CancellationException
import app.usecase.LoadLanbelixUserIdUseCase as LoadBoocoUserIdUseCase
import jp.co.valnerio.lanbelix.model.network.retrofit.GetResponseNotReceivedMessage
import jp.co.valnerio.lanbelix.model.network.retrofit.loadMsgForGetResponseNotSuccess
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromUserCouponApi
import jp.co.valnerio.lanbelix.network.response.UserApiGetDataListResponse
import jp.co.valnerio.lanbelix.network.response.coupon.GetUserCouponResponse
import timber.log.Timber
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException

internal class GetCouponRequestImpl(
    private val remote: CouponService,
    private val loadLanbelixUserId: LoadBoocoUserIdUseCase,
) : GetCouponRequest {

    /**
     * Tag for every log line of the paged fetch; the braces are literal text and are never filled
     * in.
     */
    private val getAllCouponsTag: String = "GetCouponRequestImpl:user-coupon/{appUuid}"

    override suspend fun invoke(
        modifiedAt: Long,
        limit: Int,
    ): ResultOfReceivedResponseFromUserCouponApi {

        // Declared outside the try so the catch blocks can log how far paging got; appUuid keeps
        // its initial value if loading the user id threw.
        var appUuid: String = ""
        var totalCount: Int = 0
        var currentOffSet: Int = 0
        var currentTotalCount: Int = 0
        val results: MutableList<UserApiGetDataListResponse<*>> = mutableListOf()

        return try {
            appUuid = loadLanbelixUserId()

            // The offset-zero test forces the first request before any total is known. For
            // example, a total of 250 with a limit of 100 requests offsets 0, 100 and 200, then
            // stops at 300.
            while (currentOffSet < totalCount || currentOffSet == 0) {

                val response = remote.executeGetCoupons(
                    appUuid = appUuid,
                    modifiedAt = modifiedAt,
                    offset = currentOffSet,
                    limit = limit
                )

                // A successful status with a null body is treated the same as an error response.
                if (response.isSuccessful && response.body() != null) {

                    @Suppress("UsePropertyAccessSyntax")
                    val body: UserApiGetDataListResponse<*> = checkNotNull(response.body())

                    results.add(body)

                    // Each page overwrites totalCount, so the latest page's total decides whether
                    // another request is made.
                    totalCount = body.totalCount
                    currentTotalCount += body.totalCount
                    currentOffSet += limit

                } else {
                    // APIの結果が404の場合は、ログレベルはDEBUG
                    val e = IOException(loadMsgForGetResponseNotSuccess(response))
                    // A 404 is logged at debug level and every other code at error level; either
                    // way the whole fetch ends and pages already received are dropped.
                    if (response.code() == 404) {
                        Timber.tag(getAllCouponsTag).d(e)
                    } else {
                        Timber.tag(getAllCouponsTag).e(e)
                    }

                    return ResultOfReceivedResponseFromUserCouponApi.Failure(
                        throwable = e,
                        responseCode = response.code()
                    )
                }
            }

            val couponList: MutableList<GetUserCouponResponse> = mutableListOf()
            // Pages are concatenated in the order they were requested.
            results.forEach { couponList.addAll(it.getDataListAsGetUserCouponResponse()) }
            val expectedCount: Int = results.sumOf { it.totalCount }
            // The merged body reports the last page's totalCount, not a sum over the pages.
            val body = UserApiGetDataListResponse(
                dataList = couponList,
                totalCount = totalCount,
            )

            if (currentTotalCount != expectedCount) {
                /*
                 * API の取得結果に異常が起こった場合は例外を投げる
                 */
                throw IllegalArgumentException()
            }
            ResultOfReceivedResponseFromUserCouponApi.Success(body = body)


        } catch (e: TimeoutCancellationException) {
            // TimeoutCancellationException is a CancellationException, so it has to be caught
            // here, ahead of the Throwable branch that rethrows cancellations; this reports it as
            // a 504 instead of cancelling the caller.
            Timber.tag(getAllCouponsTag).w(
                e,
                GetResponseNotReceivedMessage.loadMsgForApiV2(
                    endpoint = getEndpoint(appUuid = appUuid),
                    lanbelixUserId = appUuid,
                    modifiedAt = modifiedAt,
                    totalCount = totalCount,
                    offset = currentOffSet,
                    limit = limit
                )
            )
            ResultOfReceivedResponseFromUserCouponApi.Failure(
                throwable = e,
                responseCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT
            )

        } catch (e: SocketTimeoutException) {
            // Socket timeouts are also mapped to 504, so callers see both kinds of timeout the
            // same way.
            Timber.tag(getAllCouponsTag).w(
                e,
                GetResponseNotReceivedMessage.loadMsgForApiV2(
                    endpoint = getEndpoint(appUuid = appUuid),
                    lanbelixUserId = appUuid,
                    modifiedAt = modifiedAt,
                    totalCount = totalCount,
                    offset = currentOffSet,
                    limit = limit
                )
            )
            ResultOfReceivedResponseFromUserCouponApi.Failure(
                throwable = e,
                responseCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT
            )

        } catch (e: Throwable) {
            // Rethrowing keeps coroutine cancellation propagating. Anything else, including a
            // failed user-id load, becomes a Failure without a response code.
            if (e is CancellationException) throw e
            Timber.tag(getAllCouponsTag).e(
                e,
                GetResponseNotReceivedMessage.loadMsgForApiV2(
                    endpoint = getEndpoint(appUuid = appUuid),
                    lanbelixUserId = appUuid,
                    modifiedAt = modifiedAt,
                    totalCount = totalCount,
                    offset = currentOffSet,
                    limit = limit
                )
            )
            ResultOfReceivedResponseFromUserCouponApi.Failure(e)
        }
    }

    private val getCouponTag: String = "GetCouponRequestImpl:user-coupon/{appUuid}/{couponCode}"

    /**
     * Single-coupon lookup. Unlike the paged fetch, it logs every unsuccessful code, 404 included,
     * at error level.
     */
    override suspend fun invoke(
        couponCode: String,
    ): ResultOfReceivedResponseFromUserCouponApi {
        var appUuid: String = ""

        return try {
            appUuid = loadLanbelixUserId()

            val response = remote.executeGetCoupon(appUuid = appUuid, couponCode = couponCode)

            if (response.isSuccessful && response.body() != null) {
                @Suppress("UsePropertyAccessSyntax")
                ResultOfReceivedResponseFromUserCouponApi.Success(body = checkNotNull(response.body()))

            } else {

                val e = IOException(loadMsgForGetResponseNotSuccess(response))
                Timber.tag(getCouponTag).e(e)

                ResultOfReceivedResponseFromUserCouponApi.Failure(
                    throwable = e,
                    responseCode = response.code()
                )
            }

        } catch (e: TimeoutCancellationException) {
            Timber.tag(getCouponTag).w(
                e,
                GetResponseNotReceivedMessage.loadMsgForApiV2(
                    endpoint = getEndpoint(appUuid = appUuid, couponCode = couponCode)
                )
            )
            ResultOfReceivedResponseFromUserCouponApi.Failure(
                throwable = e,
                responseCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT
            )

        } catch (e: SocketTimeoutException) {
            Timber.tag(getCouponTag).w(
                e,
                GetResponseNotReceivedMessage.loadMsgForApiV2(
                    endpoint = getEndpoint(appUuid = appUuid, couponCode = couponCode)
                )
            )
            ResultOfReceivedResponseFromUserCouponApi.Failure(
                throwable = e,
                responseCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT
            )

        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Timber.tag(getCouponTag).e(
                e,
                GetResponseNotReceivedMessage.loadMsgForApiV2(
                    endpoint = getEndpoint(appUuid = appUuid, couponCode = couponCode)
                )
            )
            ResultOfReceivedResponseFromUserCouponApi.Failure(e)
        }
    }

    /**
     * Builds the path used only in log messages: "user-coupon/abc/" without a code and
     * "user-coupon/abc/X1/" with one; a null or blank code gives the first form.
     */
    private fun getEndpoint(appUuid: String, couponCode: String? = null): String {
        return ("user-coupon/" + appUuid).run {
            if (couponCode.isNullOrBlank()) this + "/" else
                this + "/" + couponCode + "/"
        }
    }

}
