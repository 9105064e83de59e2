/*
 * Holds listening and reading integer lists plus reading time limits, which default to zero or
 * empty.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class MarkSheetDataTitleItemList (
    val listening: List<Int>,
    val reading: List<Int>,
    val readingTimeLimit: Int = 0, // リーディング制限時間
    val readingPartTimeLimit: Map<String, Int> = mapOf() // リーディングPart別の制限時間
)
