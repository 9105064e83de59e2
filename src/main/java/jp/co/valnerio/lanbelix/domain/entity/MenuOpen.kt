/*
 * Wraps a single mutable open string as a plain data holder.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class MenuOpen (
        var open: String
        )
