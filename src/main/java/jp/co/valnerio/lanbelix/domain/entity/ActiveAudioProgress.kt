/*
 * Holds the position and duration of active audio, both starting at zero.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class ActiveAudioProgress(
    val position: Double = 0.0,
    val duration: Double = 0.0
)
