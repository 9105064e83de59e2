/*
 * Mutable data holder pairing a title and message with several boolean flags, an image string and
 * an integer.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class TitleMsgEntity(
    var title: String, var message: String,
    var spk: Boolean, var lsn: Boolean,
    var epn: Boolean, var alp: Boolean,
    var img: String, var hard: Boolean,
    var mov: Int
)
