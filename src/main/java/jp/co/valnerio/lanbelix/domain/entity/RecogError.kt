/*
 * Carries one integer errId in an immutable data class.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class RecogError(
    val errId: Int
)
