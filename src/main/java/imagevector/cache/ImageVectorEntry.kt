/*
 * Holds an ImageVector together with an integer of configuration flags.
 */
package imagevector.cache

import androidx.compose.ui.graphics.vector.ImageVector

data class ImageVectorEntry(
    val imageVector: ImageVector,
    val configFlags: Int
)
