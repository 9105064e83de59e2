/*
 * Holds one course unit result, whose three text fields default to "{}".
 */
package jp.co.valnerio.lanbelix.domain.entity

data class CourseResult (
    var participateId: String = "",
    var alcSkuId: String = "",
    var unitIdx: String = "",
    var score: Double = 0.0,
    var date: String = "",
    var timeSec: Int = 0,
    var recommend: String = "{}",
    var detail: String = "{}",
    var detailLanvatia: String = "{}",
) {
    /**
     * Mutates alcSkuId in place via convertAlcSkuId with true and returns this same object, not a
     * copy.
     */
    fun getCourseResultForServer(): CourseResult {
        this.alcSkuId = convertAlcSkuId(this.alcSkuId, true)
        return this
    }
}
