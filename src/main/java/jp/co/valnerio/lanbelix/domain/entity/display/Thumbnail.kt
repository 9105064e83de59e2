/*
 * Links an alcSkuId to a thumbnail path, and can be serialized.
 */
package jp.co.valnerio.lanbelix.domain.entity.display

import java.io.Serializable

data class Thumbnail(
    var alcSkuId: String,
    var  thumbnailPath: String
) : Serializable
