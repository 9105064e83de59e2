/*
 * Groups a type string and alcSkuId with the BookAudio to display.
 */
package jp.co.valnerio.lanbelix.domain.entity.display

data class BookTopAudioDisplayEntity (
    var type: String,
    var alcSkuId: String,
    var audio: BookAudio
)
