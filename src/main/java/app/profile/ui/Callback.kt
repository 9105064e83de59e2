/*
 * Maps a screen variant to LazyColumn content: for each label it emits one indexed item whose
 * ItemContent gets the label, its index, the shared selection state and a variant code.
 */
package app.profile.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableIntState

/** Fills a LazyColumn with one row per label; [variant] picks the row content. */
internal class Callback(
    private val variant: Int,
    val labels: Array<String>,
    val selectedIndex: MutableIntState,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Variant 0 passes code 0, variant 1 passes code 1, and every other value passes code 2;
        // an empty labels array yields no items in any branch.
        when (variant) {
            0 -> {
                scope.itemsIndexed(labels) { index, label -> ItemContent(label, index, selectedIndex, 0) }
            }

            1 -> {
                scope.itemsIndexed(labels) { index, label -> ItemContent(label, index, selectedIndex, 1) }
            }

            else -> {
                scope.itemsIndexed(labels) { index, label -> ItemContent(label, index, selectedIndex, 2) }
            }
        }
    }
}
