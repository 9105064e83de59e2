/*
 * Emits a surface as a single layout node and composes content inside it, with selector choosing
 * between two styles. Selector 0 builds the modifier chain by hand and tints the theme surface
 * color through the elevation overlay. Any other value resolves the color with
 * surfaceColorAtElevation and uses the shared surface modifier. Both branches follow the same
 * steps: skip when allowed, build the modifier, start or reuse a node, set its measure policy,
 * composition locals, key hash and modifier, invoke content, then end the node. Content is called
 * with changed 0 in both branches, so it inherits no skip hints.
 */
package ui.compose.widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import ui.compose.material3.containerSemantics
import ui.compose.material3.surface
import ui.compose.material3.surfaceColorAtElevation

@OptIn(InternalComposeApi::class)
internal class SurfaceContent(
    private val modifier: Modifier,
    private val shape: Shape,
    private val color: Color,
    private val tonalElevation: Dp,
    private val border: BorderStroke?,
    private val shadowElevation: Dp,
    private val content: ComposableLambda,
    private val selector: Int,
    ) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        when (selector) {
            // Material surface
            0 -> {
                // Skips only when the low two bits of changed equal 2 and the composer allows
                // skipping; for example, changed 6 gives 6 and 3 = 2 and may skip, while changed 3
                // gives 3 and runs.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val elevationOverlay = composer.consume(LocalElevationOverlay)
                    var backgroundColor = color
                    val colors = composer.consume(LocalColors)
                    // Only the theme's surface color is tinted by the elevation overlay
                    if (backgroundColor == colors.surface && elevationOverlay != null) {
                        // Both paths open and close a group with their own fixed key, so the slot
                        // table records which path ran, and switching paths replaces the group
                        // instead of reusing the other path's slots.
                        composer.startReplaceableGroup(1082171732)
                        backgroundColor = elevationOverlay.apply(backgroundColor, tonalElevation, composer, 0)
                        composer.endReplaceableGroup()
                    } else {
                        composer.startReplaceableGroup(1082239839)
                        composer.endReplaceableGroup()
                    }
                    val surfaceModifier = modifier
                        .shadow(shadowElevation, shape, clip = false)
                        .then(if (border != null) Modifier.border(border.width, border.brush, shape) else Modifier)
                        .background(backgroundColor, shape)
                        .clip(shape)
                        .semantics(mergeDescendants = false, properties = surfaceSemantics)
                        .pointerInput(Unit) {}
                    // A Box-style policy that places content at top start; true passes the
                    // surface's minimum constraints on to the content.
                    val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, true)
                    val compositeKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materializedModifier = composer.materialize(surfaceModifier)
                    val factory = ComposeUiNode.Constructor
                    // The node must be open before content is invoked so that the content's nodes
                    // become its children; endNode closes it afterwards.
                    composer.startReusableNode()
                    // When inserting, a new node is created; on recomposition the existing node is
                    // reused, and the Updater sets below apply only values that changed.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater<ComposeUiNode>(composer).set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater<ComposeUiNode>(composer).set(materializedModifier, ComposeUiNode.SetModifier)
                    content.invoke(composer, 0)
                    composer.endNode()
                }
            }
            // Material 3 surface
            else -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Resolves the container color for tonalElevation through the Material 3
                    // helper instead of the overlay used by branch 0.
                    val resolvedColor = surfaceColorAtElevation(color, tonalElevation, composer)
                    val density = composer.consume(LocalDensity)
                    // Converts the shadow elevation to pixels with the current density; for
                    // example, 4 dp at density 2.0 becomes 8 px.
                    val shadowElevationPx = with(density) { shadowElevation.toPx() }
                    val surfaceModifier = modifier
                        .surface(shape, resolvedColor, border, shadowElevationPx)
                        .semantics(mergeDescendants = false, properties = containerSemantics)
                        .pointerInput(Unit) {}
                    val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, true)
                    val compositeKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materializedModifier = composer.materialize(surfaceModifier)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater<ComposeUiNode>(composer).set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater<ComposeUiNode>(composer).set(materializedModifier, ComposeUiNode.SetModifier)
                    content.invoke(composer, 0)
                    composer.endNode()
                }
            }
        }
    }

}
