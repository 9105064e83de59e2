// Compose's internals merged into app.data.ObmeVioFactory (case 1: placing an aligned item, used by
// ui.motion.AnimatedSizeMeasurePolicy), moved here unchanged; kept out of the build.
package app.data

import constraints.IntSizes
import lazyitem.ItemScope
import placement.PlaceableItem
import placement.PlacementScope
import unit.LayoutDirection

class ObmeVioFactory {
    constructor(itemScope: ItemScope, placeable: PlaceableItem, offset: Long) : super(1) {
        caseIndex = 1
        what = itemScope
        figures = placeable
        batchSize = offset
    }

    fun invoke(o: Any?): Any? {
        when (caseIndex) {
            else -> {
                val scope = o as PlacementScope
                val alignment = (what as ItemScope).alignment
                val placeable = figures as PlaceableItem
                val size = IntSizes.pack(placeable.width, placeable.height)
                // Alignment is always computed for left-to-right.
                val direction = LayoutDirection.Ltr
                PlacementScope.place(scope, placeable, alignment.align(size, batchSize, direction))
                return Unit
            }
        }
    }
}
