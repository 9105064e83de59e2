/*
 * Carries one integer vad_status value in an immutable data class.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class RecogVad(
    val vad_status: Int
)
