package jp.co.valnerio.lanbelix.domain.entity

/**
 * Request carrying only an optional uuid, which is null by default.
 */
data class ApiTrialStartRequest (

        var uuid: String? = null


)
