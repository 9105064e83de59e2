/*
 * Pairs a numbered subtitle and its code with an item list and integer-valued ability codes.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class MarkSheetDataSubtitle(
    val subtitleNo: Int,
    val subtitle: String,
    val subtitleUniqueCode: String,
    val itemList: MarkSheetDataTitleItemList,
    val abilityCodeList: Map<String, Int>,
)
