/*
 * Holds a decoded list of T items with a totalCount and gives typed access to coupon lists.
 */
package jp.co.valnerio.lanbelix.network.response

import com.squareup.moshi.Json
import jp.co.valnerio.lanbelix.network.response.coupon.GetUserCouponResponse

data class UserApiGetDataListResponse<T>(
    @Json(name = "dataList") var dataList: List<T>,
    @Json(name = "totalCount") var totalCount: Int
) {

    /**
     * Generic types are erased at run time, so this cast does not check the elements; a wrong
     * element type only shows up when an element is read.
     */
    fun getDataListAsGetUserCouponResponse() : List<GetUserCouponResponse> { return this.dataList as? List<GetUserCouponResponse> ?: listOf() }

}
