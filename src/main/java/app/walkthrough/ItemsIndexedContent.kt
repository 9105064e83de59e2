/*
 * Draws one row of the attribute list for a LazyColumn index: a divider, the label, a tap target
 * that toggles that index in the view model, and a highlight when the index is in the selection.
 * On the genre step with step index 0, a picked row also shows a numbered badge giving its place
 * in the selection order. The last row adds a closing divider and bottom space, so the list's end
 * sits clear of the gradient strip the screen draws over it.
 */
package app.walkthrough

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.search.PageSelectionViewModel
import app.search.GenreCondition
import app.search.SearchCondition
import app.theme.AppSpacing
import app.theme.AppThickness
import app.theme.AppTypography
import app.theme.BadgeColor
import app.theme.BadgeTextColor
import app.theme.DividerColor
import app.theme.SelectedItemColor
import app.theme.TextPrimaryColor

class ItemsIndexedContent(private val items: Array<Any>, private val labels: Array<String>, private val viewModel: PageSelectionViewModel, private val selection: State<List<Int>>, private val progress: State<SearchCondition>, private val count: State<Int>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The screen passes labels as both arrays, so the cast to String succeeds there; a
        // non-String entry would throw.
        val label = items[index] as String
        HorizontalDivider(thickness = AppThickness.divider, color = DividerColor)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { viewModel.togglePage(index) }
                .background(if (selection.value.contains(index)) SelectedItemColor else Color.Transparent),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = label,
                modifier = Modifier.padding(AppSpacing.medium),
                color = TextPrimaryColor,
                style = AppTypography.body,
            )
            val state = progress.value
            val step = count.value
            val selected = selection.value
            // the selection order is shown only while choosing on the first step
            if (state == GenreCondition.INSTANCE && step == 0 && selected.contains(index)) {
                // The weighted spacer pushes the badge to the row's far end.
                Spacer(Modifier.weight(1f))
                Box(
                    modifier = Modifier
                        .padding(AppSpacing.medium)
                        .size(20.dp)
                        .background(BadgeColor, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    // The badge number is the row's position in the selection plus one: a
                    // selection of [4, 1] gives row 1 the badge 2.
                    Text(
                        text = (selection.value.indexOf(index) + 1).toString(),
                        color = BadgeTextColor,
                        textAlign = TextAlign.Center,
                        style = AppTypography.caption,
                    )
                }
            }
        }
        // Only the last item closes the list with a divider and extra space; labels.size must
        // match the item count the LazyColumn was given.
        if (index == labels.size - 1) {
            HorizontalDivider(thickness = AppThickness.divider, color = DividerColor)
            Spacer(Modifier.height(AppSpacing.large))
        }
    }
}
