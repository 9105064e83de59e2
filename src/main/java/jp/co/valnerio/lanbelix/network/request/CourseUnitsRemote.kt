/*
 * Posts course study time and course results through CourseUnitsService, creating the service from
 * the retrofitV2 client on every call; both methods return the raw Retrofit Response, so callers
 * check the status themselves.
 */
package jp.co.valnerio.lanbelix.network.request

import jp.co.valnerio.lanbelix.domain.entity.CourseRankMissionResultEntity
import jp.co.valnerio.lanbelix.domain.entity.CourseResult
import jp.co.valnerio.lanbelix.domain.entity.CourseStudyTime
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.network.BaseDataManager
import retrofit2.Response

class CourseUnitsRemote(repo: Repository) : BaseDataManager(repo) {

    suspend fun execCourseStudyTime(body: CourseStudyTime): Response<Void> {
        return retrofitV2.create(CourseUnitsService::class.java).executeCourseStudyTime(body)
    }

    /**
     * On success, body() holds the CourseRankMissionResultEntity; for a non-successful HTTP status
     * Retrofit leaves body() null.
     */
    suspend fun execResult(body: CourseResult): Response<CourseRankMissionResultEntity> {
        return retrofitV2.create(CourseUnitsService::class.java).executeCourseResult(body)
    }
}
