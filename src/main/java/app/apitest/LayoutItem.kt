package app.apitest

/**
 * A row of ItemAdapter's kind 1: the layout it inflates (also its view type), the view class that
 * takes its data, and the data.
 */
class LayoutItem(val layoutId: Int, val viewClass: Class<*>, val data: Any?)

/** A row view of ItemAdapter's kind 1 that shows its item's data. */
interface UpdatableView {
    fun update(data: Any?)
}
