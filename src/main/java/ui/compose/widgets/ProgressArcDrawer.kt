/*
 * Draws one frame of an indeterminate circular progress indicator. It draws a full track circle
 * first, then the coloured arc, whose position and length come from the four animated states read
 * at draw time.
 */
package ui.compose.widgets

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import kotlin.math.abs
import kotlin.math.max

internal class ProgressArcDrawer(
    private val trackColor: Color,
    private val stroke: Stroke,
    private val strokeWidth: Float,
    private val color: Color,
    private val rotationState: State<Int>,
    private val headState: State<Float>,
    private val tailState: State<Float>,
    private val offsetState: State<Float>
) : (DrawScope) -> Unit{
    override fun invoke(drawScope: DrawScope) {
            val stroke = stroke
            drawScope.drawCircularIndicator(0f, 360f, trackColor, stroke)
            // Each rotation step advances 216 degrees modulo 360; for example, step 3 gives 648 %
            // 360 = 288.
            val rotationAngle = rotationState.value * 216f % 360f
            // The arc length depends only on the distance between head and tail, so either one may
            // lead.
            val sweepAngle = abs(headState.value - tailState.value)
            val offset = offsetState.value + (rotationAngle + -90f)

            val arcStart = tailState.value + offset
            // Non-butt caps extend past the arc ends, so the start is shifted by half the cap's angle
            val adjustedStartAngle =
                (if (stroke.cap == StrokeCap.Butt) 0f else strokeWidth / (CircularIndicatorDiameter / 2) * 57.29578f / 2f) + arcStart

            drawScope.drawCircularIndicator(
                adjustedStartAngle,
                max(sweepAngle, 0.1f),
                color,
                stroke
            )
    }
}
