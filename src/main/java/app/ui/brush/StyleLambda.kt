/*
 * A no-argument function that returns the style's alpha when kind is 0 and the style itself
 * otherwise.
 */
package app.ui.brush

class StyleLambda(
    val style: BrushStyle,
    val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> style.alpha
            else -> style
        }
    }
}
