/*
 * Pairs a course name with an integer progress value for display.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class SelbeRoDisplay(
    var courseName: String,
    var progress: Int
)
