/*
 * Serializable record of a book's SKU id with lists of URLs and names.
 */
package jp.co.valnerio.lanbelix.domain.entity

import java.io.Serializable

data class BookLinkEntity (
    var alcSkuId: String,
    var url: MutableList<String>,
    var name: MutableList<String>
) : Serializable
