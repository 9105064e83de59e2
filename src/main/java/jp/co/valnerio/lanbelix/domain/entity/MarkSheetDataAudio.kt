/*
 * Describes one audio file by name, optional title and size in kilobytes.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class MarkSheetDataAudio(
    val fileName: String,
    val title: String = "",
    val sizeKB: Int,
)
