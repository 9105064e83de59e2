package jp.co.valnerio.lanbelix.domain.entity

/**
 * This value represents the course name, start date and end date
 * of the course
 */
data class ContractCourseDate(
    var courseName: String,
    var startDate: String,
    var endDate: String
)
