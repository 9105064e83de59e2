/*
 * Declares the two JSON POST endpoints under course/units that CourseUnitsRemote calls; each sends
 * its argument as the JSON body and attaches the same four fixed headers, including the app key
 * and token headers.
 */
package jp.co.valnerio.lanbelix.network.request

import jp.co.valnerio.lanbelix.domain.entity.CourseRankMissionResultEntity
import jp.co.valnerio.lanbelix.domain.entity.CourseResult
import jp.co.valnerio.lanbelix.domain.entity.CourseStudyTime
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface CourseUnitsService {

    @Headers(
        value = [
            "Accept: application/json",
            "Content-Type: application/json; charset=UTF-8",
            "LANBELIX-APP-API-KEY: YOUR_LANBELIX_APP_API_KEY",
            "X-LanbelixToken: {target token}"
        ]
    )
    /**
     * Response<Void> means only the status code matters, because Retrofit always leaves body()
     * null for Void.
     */
    @POST("course/units/studytime")
    suspend fun executeCourseStudyTime(
        @Body body: CourseStudyTime
    ): Response<Void>

    @Headers(
        value = [
            "Accept: application/json",
            "Content-Type: application/json; charset=UTF-8",
            "LANBELIX-APP-API-KEY: YOUR_LANBELIX_APP_API_KEY",
            "X-LanbelixToken: {target token}"
        ]
    )
    /**
     * Unlike studytime, this endpoint returns a body, which the configured converter turns into
     * CourseRankMissionResultEntity.
     */
    @POST("course/units/result")
    suspend fun executeCourseResult(
        @Body body: CourseResult
    ): Response<CourseRankMissionResultEntity>
}
