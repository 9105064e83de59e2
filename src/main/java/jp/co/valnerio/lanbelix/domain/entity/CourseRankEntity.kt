/*
 * Holds one course rank's values in a mutable, serializable data class.
 */
package jp.co.valnerio.lanbelix.domain.entity

import java.io.Serializable

/**
 * Every field is nullable and starts as null, so a new instance holds no values.
 */
data class CourseRankEntity constructor(
    var description: String? = null,
    var illust: String? = null,
    var is_default: Int? = null,
    var is_main: Int? = null,
    var name: String? = null,
    var point: Int? = null,
    var rank_id: Int? = null,
    var rank_type: String? = null
) : Serializable
