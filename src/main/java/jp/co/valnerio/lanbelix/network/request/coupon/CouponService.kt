/*
 * Declares the Retrofit endpoints for user coupons: a list per app UUID, one coupon by code,
 * creation, and an update by code. Each endpoint carries the same three fixed headers, among them
 * an app API-key header, so a header change has to be made in all four places. The GET and PATCH
 * paths end in a slash and the POST path does not.
 */
package jp.co.valnerio.lanbelix.network.request.coupon

import jp.co.valnerio.lanbelix.network.response.UserApiGetDataListResponse
import jp.co.valnerio.lanbelix.network.response.coupon.GetUserCouponResponse
import jp.co.valnerio.lanbelix.network.response.coupon.PatchUserCouponResponse
import jp.co.valnerio.lanbelix.network.response.coupon.PostUserCouponResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CouponService {
    /**
     * Returns the coupons wrapped in UserApiGetDataListResponse, paged by modified, offset and
     * limit, which default to 0, 0 and 200.
     */
    @GET("user-coupon/{appUuid}/")
    @Headers(
        "Accept: application/json",
        "Content-Type: application/json; charset=UTF-8",
        "LANBELIX-APP-API-KEY: YOUR_API_KEY"
    )
    suspend fun executeGetCoupons(
        @Path("appUuid")    appUuid: String,
        @Query("modified")  modifiedAt: Long = 0,
        @Query("offset")    offset: Int = 0,
        @Query("limit")     limit: Int = 200
    ): Response<UserApiGetDataListResponse<GetUserCouponResponse>>


    @GET("user-coupon/{appUuid}/{couponCode}/")
    @Headers(
        "Accept: application/json",
        "Content-Type: application/json; charset=UTF-8",
        "LANBELIX-APP-API-KEY: YOUR_API_KEY"
    )
    /**
     * Returns a bare GetUserCouponResponse rather than a list wrapper, yet Retrofit still sends
     * the three paging query values.
     */
    suspend fun executeGetCoupon(
        @Path("appUuid")    appUuid: String,
        @Path("couponCode") couponCode: String,
        @Query("modified")  modifiedAt: Long = 0,
        @Query("offset")    offset: Int = 0,
        @Query("limit")     limit: Int = 200
    ): Response<GetUserCouponResponse>


    /**
     * Takes no path parameters, so all request data travels in PostUserCouponRequestBody.
     */
    @POST("user-coupon")
    @Headers(
        "Accept: application/json",
        "Content-Type: application/json; charset=UTF-8",
        "LANBELIX-APP-API-KEY: YOUR_API_KEY"
    )
    suspend fun executePostCoupon(
        @Body requestBody: PostUserCouponRequestBody
    ): Response<PostUserCouponResponse>


    /**
     * Targets the same path as the single-coupon GET and sends the changes as a
     * PatchUserCouponResponse-typed reply to a PatchUserCouponRequestBody.
     */
    @PATCH("user-coupon/{appUuid}/{couponCode}/")
    @Headers(
        "Accept: application/json",
        "Content-Type: application/json; charset=UTF-8",
        "LANBELIX-APP-API-KEY: YOUR_API_KEY"
    )
    suspend fun executePatchCoupon(
        @Path("appUuid")    appUuid: String,
        @Path("couponCode") couponCode: String,
        @Body requestBody: PatchUserCouponRequestBody
    ): Response<PatchUserCouponResponse>
}
