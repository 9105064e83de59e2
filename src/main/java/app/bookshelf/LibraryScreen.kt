/*
 * Shows four book shelves as tabs above one search field and a lazy list. The selected tab picks a
 * shelf from a fixed list. That shelf's skuList flow supplies the rows, and its search is called
 * on each edit. The text kept on screen is reset to the shelf's own query whenever the tab
 * changes. Rows do no work of their own: taps and remove buttons pass the book's alcSkuId to the
 * caller's callbacks.
 */
package app.bookshelf

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.co.valnerio.lanbelix.R

/**
 * The library tab (ComposeTabFragment): one shelf per view model, as booktop.ViewModelFactory
 * filters them (using, favourite, purchased, downloaded), each showing its skuList with a search
 * field; a row opens its book and its remove action takes it off the shelves. Its compiler-lowered form
 * is app/bookshelf/LibraryScreenLambda.kt.
 */
@Composable
fun LibraryScreen(
    cartViewModel: CartViewModel,
    purchasedBookViewModel: SkuListViewModel,
    historyViewModel: PdfLibraryViewModel,
    favoriteViewModel: SyncingBookStore,
    notificationViewModel: AudioLibraryViewModel,
    onOpen: (SoftwareKeyboardController?) -> (Any?) -> Any?,
    onRemove: (Any?) -> Unit,
    onDelete: (Any?) -> Unit,
) {
    // May be null; it is handed to onOpen each time a row is clicked.
    val keyboard = LocalSoftwareKeyboardController.current
    // Tab labels follow position in this list, not the parameter names. Index 0, the using shelf,
    // is the one the remove button treats differently.
    val shelves = listOf(
        R.string.library_shelf_using to purchasedBookViewModel,
        R.string.library_shelf_favorite to historyViewModel,
        R.string.library_shelf_purchased to favoriteViewModel,
        R.string.library_shelf_downloaded to notificationViewModel,
    )
    // Saved across recreation, so the open tab survives a rotation; it starts on index 0.
    var selected by rememberSaveable { mutableIntStateOf(0) }
    val shelf = shelves[selected].second
    // Re-read on each composition, so switching tabs switches which flow is collected. For
    // example, selecting index 2 collects favoriteViewModel's skuList.
    val books by shelf.skuList.collectAsState()
    // Keyed by selected, so a tab change drops the typed text and starts from that shelf's stored
    // query.
    var query by rememberSaveable(selected) { mutableStateOf(shelf.query) }
    Column(Modifier.fillMaxSize()) {
        TabRow(selectedTabIndex = selected) {
            shelves.forEachIndexed { index, (label, _) ->
                Tab(selected = index == selected, onClick = { selected = index }, text = { Text(stringResource(label)) })
            }
        }
        OutlinedTextField(
            value = query,
            onValueChange = {
                query = it
                shelf.search(it)
            },
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            placeholder = { Text(stringResource(R.string.library_search_hint)) },
            singleLine = true,
        )
        LazyColumn(Modifier.fillMaxSize()) {
            // Keys must be unique within the list, so one shelf cannot hold two books with the
            // same alcSkuId.
            items(books, key = { it.alcSkuId }) { book ->
                // A row opens its book (SwitchingLambda kind 26); 削除 takes it off the 学習中 shelf
                // (SkuEventHandler 1), or off the other shelves (SkuEventHandler 0).
                Row(Modifier.fillMaxWidth().clickable { onOpen(keyboard)(book.alcSkuId) }.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) gives the text all the width the button leaves free.
                    Column(Modifier.weight(1f)) {
                        Text(book.bookName, style = MaterialTheme.typography.bodyLarge)
                        // The author line is left out when authorName is null.
                        book.authorName?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                    }
                    // selected is read when the button is clicked, so the current tab decides.
                    // Index 0 calls onDelete, and any other index calls onRemove.
                    TextButton(onClick = { if (selected == 0) onDelete(book.alcSkuId) else onRemove(book.alcSkuId) }) {
                        Text(stringResource(R.string.library_remove))
                    }
                }
                // Drawn under every row, the last one included.
                Divider()
            }
        }
    }
}
