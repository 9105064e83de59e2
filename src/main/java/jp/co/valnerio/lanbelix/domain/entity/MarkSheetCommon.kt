/*
 * Holds level and ability items by string key and returns new maps of the abilities whose keys
 * start with "L" or "R", matched case-sensitively.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class MarkSheetCommon(
    val level: Map<String, MarkSheetCommonItem>,
    val ability: Map<String, MarkSheetCommonItem>
) {

    fun getListeningAbility(): Map<String, MarkSheetCommonItem> {
        return ability.filter { it.key.startsWith("L") }    // L*
    }

    fun getReadingAbility(): Map<String, MarkSheetCommonItem> {
        return ability.filter { it.key.startsWith("R") }    // R*
    }
}
