/*
 * Serializable holder of four integer counts; nothing checks that they are non-negative.
 */
package jp.co.valnerio.lanbelix.domain.entity.display

import java.io.Serializable

data class Progress (
        var correct: Int,
        var wrong: Int,
        var notTried: Int,
        var forbidden: Int):Serializable
