/*
 * One item with an id, code and name, and a description that may be null.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class MarkSheetCommonItem(
    val id: Int,
    val code: String,
    val name: String,
    val description: String?
)
