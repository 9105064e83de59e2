/*
 * Holds a single immutable Result value, with data-class equality and copy.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class RecogEntity(
    val result: Result
)
