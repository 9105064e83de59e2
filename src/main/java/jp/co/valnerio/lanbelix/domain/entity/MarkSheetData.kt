/*
 * Bundles keyed items, titles, a listening flag and audio, which defaults to empty.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class MarkSheetData(
    val item: Map<String, MarkSheetDataItem>,
    val title: List<MarkSheetDataTitle>,
    val isListening: Boolean,
    val audio: Map<String, MarkSheetDataAudio> = emptyMap(),
)
