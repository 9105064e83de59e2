/*
 * Holds one mutable participateId string; equality compares only that value.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class ParticipateId(
            var participateId: String
        )
