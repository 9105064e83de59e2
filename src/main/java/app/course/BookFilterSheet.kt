package app.course

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.filter.FilterViewModel
import jp.co.valnerio.lanbelix.R

/**
 * The course screens' bottom sheets, beside their compiler-lowered forms
 * (BookFilterWidget: ResourceUtils.BookFilterSection and app/lanbelix/tasks/BookFilterSheetLambda;
 * UnitSortWidget: app/ui/filter/ScreenContent variant 0): a one-choice list under its title, the
 * filter's check boxes, and the close button.
 */
@Composable
fun BottomSheet(onDismiss: () -> Unit, content: @Composable () -> Unit) {
    Box(Modifier.fillMaxSize().background(Color(0x66000000)).clickable(onClick = onDismiss), contentAlignment = Alignment.BottomCenter) {
        Surface(Modifier.fillMaxWidth().clickable(enabled = false) {}, color = MaterialTheme.colorScheme.surface) {
            Column(Modifier.padding(16.dp)) {
                content()
                Spacer(Modifier.height(16.dp))
                TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                    Text(stringResource(R.string.course_close))
                }
            }
        }
    }
}

/** One choice of [options] under [title]; a tap selects it and tells [onSelect] its index. */
@Composable
fun OptionPicker(title: String, options: List<String>, selected: Int, onSelect: (Int) -> Unit) {
    Text(title, style = MaterialTheme.typography.titleMedium)
    options.forEachIndexed { index, option ->
        Row(Modifier.fillMaxWidth().clickable { onSelect(index) }.padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            RadioButton(selected = index == selected, onClick = null)
            Text(option, Modifier.padding(start = 8.dp))
        }
    }
}

/** Check boxes of [options] under [title]; a tap toggles one and tells [onChange] the checked indexes. */
@Composable
fun ValueChecklist(title: String, options: List<String>, checked: Set<*>, onChange: (Set<Int>) -> Unit) {
    Text(title, style = MaterialTheme.typography.titleMedium)
    options.forEachIndexed { index, option ->
        val on = index in checked
        Row(Modifier.fillMaxWidth().clickable {
            onChange(checked.filterIsInstance<Int>().toSet().let { if (on) it - index else it + index })
        }.padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Checkbox(checked = on, onCheckedChange = null)
            Text(option, Modifier.padding(start = 8.dp))
        }
    }
}

/** The filter sheet (BookFilterWidget): the order to pick, then the filters to check. */
@Composable
fun BookFilterSection(
    title: String,
    subtitle: String,
    items: List<String>,
    subItems: List<String>,
    initialCheckedBoxes: Set<*>,
    initialSelectedIndex: Int,
    onItemsChosen: (Set<Int>) -> Unit,
    onSubItemsChosen: (Int) -> Unit,
    onDismiss: () -> Unit,
) {
    // The checked boxes and selected index are remembered on first composition only.
    var checkedBoxes by remember { mutableStateOf(initialCheckedBoxes) }
    var selectedIndex by remember { mutableStateOf(initialSelectedIndex) }
    BottomSheet(onDismiss) {
        OptionPicker(subtitle, subItems, selectedIndex) { selectedIndex = it; onSubItemsChosen(it) }
        Spacer(Modifier.height(16.dp))
        ValueChecklist(title, items, checkedBoxes) { checkedBoxes = it; onItemsChosen(it) }
    }
}

/**
 * The book filter activity's sheet (CourseFilterActivity.setUpFilterComposable): shown while the
 * view model is expanded, its choices go to the view model, which stores them.
 */
@Composable
fun ScreenComposable(
    options: Array<String>,
    courseMode: Boolean,
    titles: Array<String>,
    description: String,
    contactTitle: String,
    viewModel: FilterViewModel,
) {
    if (viewModel.expanded.value) {
        BookFilterSection(
            contactTitle,
            description,
            options.toList(),
            titles.toList(),
            viewModel.selectedIds.value,
            viewModel.selectedIndex.value,
            viewModel::onMultipleFilterUpdate,
            viewModel::onSingleFilterSelected,
        ) { viewModel.expanded.value = false }
    }
}
