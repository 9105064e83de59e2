/*
 * Serializable record describing one audio track of a book, with its thumbnail.
 */
package jp.co.valnerio.lanbelix.domain.entity.display

import java.io.Serializable

/**
 * Both times are whole seconds.
 */
data class LatestListen (
        var alcSkuId: String,
        var thumbnail: Thumbnail,
        var bookTitle:String,
        var musicTitle: String,
        var audioNumber: Int,
        var totalTimeSec: Int,
        var audioTimeSec: Int): Serializable
