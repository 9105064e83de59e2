/*
 * Packs several orderings behind one Comparator, chosen by kind. Kind 0 ranks by a TypeOrder,
 * using class name as the tie-break. Kind 1 compares QuizCategoryInfo through a nullable Double
 * selector. Kinds 2 and 3 add tie-breaks to another comparator. Kind 4 orders MaterialButtons by
 * checked state, then pressed state, then child index. Any other kind compares the selector's
 * results as strings. The one-argument constructor builds kind 2.
 */
package ui.sort

import android.view.ViewGroup
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import content.ContentItem
import jp.co.valnerio.lanbelix.domain.entity.display.QuizCategoryInfo

// One comparator class serving several orderings; kind picks the ordering and target holds what it needs.
class MultiKeyComparator(
    val target: Any,
    val kind: Int,
) : Comparator<Any?> {

    constructor(delegate: Comparator<Any?>) : this(delegate, 2)

    @Suppress("UNCHECKED_CAST")
    override fun compare(o1: Any?, o2: Any?): Int {
        when (kind) {
            0 -> {
                val order = target as TypeOrder
                val diff = order.rankOf(o1) - order.rankOf(o2)
                // Equal ranks fall back to the class name, so objects of different classes still
                // get a fixed order.
                return if (diff == 0) o1!!.javaClass.name.compareTo(o2!!.javaClass.name) else diff
            }
            1 -> {
                val info = o1 as QuizCategoryInfo
                // compareValues places null before any number, for example null < 0.5 < 2.0.
                val selector = target as (QuizCategoryInfo) -> Double?
                return compareValues(selector(info), selector(o2 as QuizCategoryInfo))
            }
            2 -> {
                var r = (target as Comparator<Any?>).compare(o1, o2)
                if (r == 0) {
                    // 2nd rule
                    val b1 = (o1 as W0.p_2).c
                    val b2 = (o2 as W0.p_2).c
                    r = P0.F_2.H.compare(b1, b2)
                }
                return r
            }
            3 -> {
                val r = (target as MultiKeyComparator).compare(o1, o2)
                // Kind 3 keeps the wrapped comparator's result and uses g only to break its ties.
                return if (r == 0) compareValues((o1 as W0.p_2).g, (o2 as W0.p_2).g) else r
            }
            4 -> {
                val button1 = o1 as MaterialButton
                val button2 = o2 as MaterialButton
                // Boolean ordering puts false first, so unchecked buttons come before checked
                // ones.
                var r = button1.isChecked.compareTo(button2.isChecked)
                if (r == 0) {
                    r = button1.isPressed.compareTo(button2.isPressed)
                    if (r == 0) {
                        val group: ViewGroup = target as MaterialButtonToggleGroup
                        r = group.indexOfChild(button1).compareTo(group.indexOfChild(button2))
                    }
                }
                return r
            }
            else -> {
                val selector = target as (ContentItem) -> Any
                val key1 = selector(o1 as ContentItem).toString()
                // The keys are compared as text, so "10" sorts before "9".
                return compareValues(key1, selector(o2 as ContentItem).toString())
            }
        }
    }
}
