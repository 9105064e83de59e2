/*
 * Draws the tab indicator at the selected tab by taking that tab's position from the list it is
 * given. A Modifier built from that position is passed to X2_2.a along with the primary color.
 */
package app.ui.component

import Y.V2_2
import Y.X2_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import app.ui.lambda.MultiCaseLambda
import app.ui.theme.ColorPalette

/**
 * 選択中タブの位置にインジケーターを描く。
 */
class TabTitleContent(
    private val tabIndex: Int,
) : kotlin.jvm.internal.Lambda<Unit>(3), Function3<List<V2_2>, Composer, Int, Unit> {

    override fun invoke(p1: List<V2_2>, p2: Composer, p3: Int) {
        if (isTraceInProgress()) {
            traceEventStart(669758128, -1, -1, "jp.co.valnerio.lanbelix.design.component.MultiTabSegmentTitle.<anonymous> (MultiTabSegment.kt:122)")
        }
        val tabPositions = p1
        val c = p2
        val tabRowDefaults = X2_2.a
        // tabIndex is fixed at construction and must fall within the position list, or this
        // throws.
        val tabPosition = tabPositions[tabIndex]
        // The indicator modifier is built lazily through Modifier.composed, with MultiCaseLambda
        // case 11 capturing the chosen tab position.
        tabRowDefaults.a(Modifier.composed(factory = MultiCaseLambda(tabPosition, 11)), 0.0f, ColorPalette.primary, c, 384, 2)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        return Unit
    }
}
