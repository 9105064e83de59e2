/*
 * Holds a uuid and expire string pair, and toString prints both.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class AutoTrialApiResponseEntity(
    var uuid: String,
    var expire: String
) {
    override fun toString(): String = "AutoTrialApiResponseEntity(uuid=$uuid, expire=$expire)"
}
