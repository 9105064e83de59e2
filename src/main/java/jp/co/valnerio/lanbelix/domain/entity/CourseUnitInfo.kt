/*
 * Builds one course unit's settings from a positional string list, while the companion reads
 * alcSkuId from it.
 */
package jp.co.valnerio.lanbelix.domain.entity

import java.io.Serializable

data class CourseUnitInfo(
    var participateId: String = "",
    var unitIdx: String = "",
    var pages: String = "",
    var quizIds: String = "",
    var quizTime: Double = 0.0,
    var courseName: String = "",
    var recomInfo: String = "",
    var mustTimeUp: Boolean = false
) : Serializable {

    //パラメータのリストから講座の情報を受け取る (param[1] の alcSkuId は除く)
    constructor(param: List<String>) : this() {
        // The list needs at least nine entries, or indexing throws.
        this.participateId = param[0]
        this.unitIdx = param[2]
        this.pages = param[3]
        this.quizIds = param[4]
        // Throws on non-numeric text; "30.5" gives 30.5.
        this.quizTime = param[5].toDouble()
        this.courseName = param[6]
        // Only exactly "1" is true; "true" or "0" give false.
        this.mustTimeUp = param[7] == "1"
        this.recomInfo = param[8]
    }

    companion object {
        fun getAlcSkuId(param: List<String>): String {
            // Passes false here, where CourseResult passes true.
            return convertAlcSkuId(param[1], false)
        }
    }
}
