package app.data

import constraints.IntSizes
import jp.co.valnerio.lanbelix.realm.models.DBObmeVio
import kotlin.jvm.internal.Lambda
import lazyitem.ItemScope
import placement.PlaceableItem
import placement.PlacementScope
import unit.LayoutDirection

/**
 * Two bodies chosen by constructor. batchSize holds the time for case 0 and the packed offset for
 * case 1.
 */
class ObmeVioFactory : Lambda<Any?>, (Any?) -> Any? {
    @JvmField val caseIndex: Int
    @JvmField val batchSize: Long
    @JvmField val what: Any?
    @JvmField val figures: Any?

    constructor(batchSize: Long, what: (DBObmeVio) -> Unit, figures: () -> Any?) : super(1) {
        caseIndex = 0
        this.batchSize = batchSize
        this.what = what
        this.figures = figures
    }

    constructor(itemScope: ItemScope, placeable: PlaceableItem, offset: Long) : super(1) {
        caseIndex = 1
        what = itemScope
        figures = placeable
        batchSize = offset
    }

    override fun invoke(o: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val obmeVio = DBObmeVio()
                // The time is set before the callback; userId, endTime 0 and finished false are
                // set after it and override anything it set.
                obmeVio.timeMillis = batchSize;
                (what as (DBObmeVio) -> Unit)(obmeVio)
                // Throws if the provider returns null or a non-String.
                val userId = (figures as () -> Any?)() as String
                val endTime: Long? = 0L
                obmeVio.lanbelixUserId = userId
                obmeVio.endTime = endTime;
                obmeVio.finished = false;
                return obmeVio
            }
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
