/*
 * Holds one title's number, its name and its subtitle list.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class MarkSheetDataTitle(
    val titleNo: Int,
    val title: String,
    val subtitleList: List<MarkSheetDataSubtitle>
)
