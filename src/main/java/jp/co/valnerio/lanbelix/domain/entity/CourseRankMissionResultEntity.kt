/*
 * Pairs a list of missions with an optional rank as one serializable result.
 */
package jp.co.valnerio.lanbelix.domain.entity

import java.io.Serializable

/**
 * rank has no default, so every caller must pass it, even as null.
 */
data class CourseRankMissionResultEntity constructor(
        var mission: List<CourseMissionEntity> = emptyList(),
        var rank: CourseRankEntity?

) : Serializable
