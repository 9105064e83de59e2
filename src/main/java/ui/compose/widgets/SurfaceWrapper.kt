/*
 * Packs the arguments of one of two calls, a Surface or a ScrollableTabRow, into shared fields so
 * that one class can replay either call later. Each constructor sets selector and maps its
 * parameters onto the fields. invoke reads selector and casts the fields back to the types that
 * constructor stored, so the meaning of a field depends on which constructor built the object. The
 * changed value passed to invoke is ignored; the stored flags are used with their lowest bit set.
 */
package ui.compose.widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import ui.compose.material3.ScrollableTabRow

internal class SurfaceWrapper : (Composer, Int) -> Unit {
    /**
     * Set to 1 by the tab-row constructor and 0 by the surface constructor; invoke treats any
     * nonzero value as the tab row.
     */
    private val selector: Int
    // Changed flags for the surface, selected tab index for the tab row
    private val changedOrTabIndex: Int
    private val modifier: Modifier
    private val color: Color
    private val contentColor: Color
    /**
     * Holds the surface elevation, or the tab row's edge padding.
     */
    private val elevation: Dp
    /**
     * Holds a Shape for the surface or the indicator lambda for the tab row; the next field
     * likewise holds a BorderStroke or the divider lambda.
     */
    private val shapeOrIndicator: Any?
    private val borderOrDivider: Any?
    private val content: ComposableLambda
    // Default-argument mask for the surface, changed flags for the tab row
    private val changedOrDefaults: Int

    constructor(
        selectedTabIndex: Int,
        modifier: Modifier,
        containerColor: Color,
        contentColor: Color,
        edgePadding: Dp,
        indicator: Function3<*, *, *, *>,
        divider: Function2<*, *, *>,
        tabs: ComposableLambda,
        changed: Int
    ) {
        selector = 1
        changedOrTabIndex = selectedTabIndex
        this.modifier = modifier
        color = containerColor
        this.contentColor = contentColor
        // The tab row's edge padding reuses the Dp elevation field, and invoke passes it back in
        // the edge-padding position.
        elevation = edgePadding
        shapeOrIndicator = indicator
        borderOrDivider = divider
        content = tabs
        changedOrDefaults = changed
    }

    constructor(
        modifier: Modifier,
        shape: Shape,
        color: Color,
        contentColor: Color,
        border: BorderStroke?,
        elevation: Dp,
        content: ComposableLambda,
        changedFlags: Int,
        changed: Int
    ) {
        selector = 0
        this.modifier = modifier
        shapeOrIndicator = shape
        this.color = color
        this.contentColor = contentColor
        borderOrDivider = border
        this.elevation = elevation
        this.content = content
        changedOrTabIndex = changedFlags
        changedOrDefaults = changed
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (selector) {
            0 -> {
                // The stored changed flags are passed with the lowest bit set, and
                // changedOrDefaults is passed unchanged as the default-argument mask.
                Surface(
                    modifier, shapeOrIndicator as Shape, color,
                    contentColor, borderOrDivider as BorderStroke?, elevation,
                    content, composer, updateChangedFlags(changedOrTabIndex or 1), changedOrDefaults
                )
            }
            else -> {
                // Here the first stored int is the selected tab index, and changedOrDefaults
                // carries the changed flags.
                ScrollableTabRow(
                    changedOrTabIndex, modifier, color,
                    contentColor, elevation, shapeOrIndicator as Function3<*, *, *, *>,
                    borderOrDivider as Function2<*, *, *>, content, composer,
                    updateChangedFlags(changedOrDefaults or 1)
                )
            }
        }

    }
}
