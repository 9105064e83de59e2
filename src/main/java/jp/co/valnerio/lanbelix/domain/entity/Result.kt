/*
 * Holds one overall integer and nothing else.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class Result(
    val overall: Int
)
