package jp.co.valnerio.lanbelix.domain.entity

/**
 * Holds the user's id, tokens, name and e-mail.
 */
data class CourseData(
    var userId: String?,
    var refreshToken: String?,
    var accessToken: String?,
    var userName: String?,
    var email: String?
)
