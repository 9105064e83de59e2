/*
 * Records time spent studying one unit, in seconds.
 */
package jp.co.valnerio.lanbelix.domain.entity

import java.util.UUID

/**
 * An instance built without a studyTimeId gets a fresh random UUID string.
 */
data class CourseStudyTime (

    var studyTimeId: String = UUID.randomUUID().toString(),

    var participateId: String = "",

    var alcSkuId: String = "",

    var unitIdx: String = "",

    var studyType: Int = 0,

    var date: String = "",

    var timeSec: Int = 0,
)
