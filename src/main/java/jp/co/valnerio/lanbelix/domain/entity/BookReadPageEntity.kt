/*
 * Maps keys to audio lists for a read page.
 */
package jp.co.valnerio.lanbelix.domain.entity

import java.io.Serializable

data class BookReadPageEntity (
    var alcSkuId: String = "",
    var audioInfo: MutableMap<Int, MutableList<BookAudioEntity>> = mutableMapOf(),
    var audioIsContinuous: Map<Int, Boolean> = mapOf()
) : Serializable {

    /**
     * Merges every list, keeps one copy of entries that are equal, and orders the result by
     * audioId.
     */
    val allEntity: MutableList<BookAudioEntity>
        get() {
            val keys = audioInfo.keys.toList()
            val allEntity: MutableList<BookAudioEntity> = mutableListOf()
            // The !! cannot fail, because each key comes from the same map and its values are
            // non-null.
            keys.forEach { it ->
                audioInfo[it]!!.forEach { entity ->
                    if (!allEntity.contains(entity)) {
                        allEntity.add(entity)
                    }
                }
            }

            // The sort is stable, so entries with equal audioIds keep the map's key order.
            allEntity.sortBy { it.audioId }

            return allEntity
        }
}
