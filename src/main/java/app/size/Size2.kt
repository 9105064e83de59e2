/*
 * Pairs a width and a height dimension; ORIGINAL uses the default dimension for both.
 */
package app.size

import dimension.Dimension

data class Size(@JvmField val width: Dimension, @JvmField val height: Dimension) {

    companion object {
        @JvmField
        val ORIGINAL: Size = DefaultDimension.instance.let { Size(it, it) }
    }

}
