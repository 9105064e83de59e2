/*
 * Hosts the downloaded-data list in Compose. The activity resolves a StateHolder lazily and hands
 * it to PreferenceDownloadScreen, which collects the holder's downloads flow and redraws the rows
 * on each emission. When the screen opens, toggleVisibility runs once for the holder. Each delete
 * button launches removeAudioTrack, removePdfTrack or removeItem for the book's alcSkuId, on a
 * scope tied to the composition.
 */
package jp.co.valnerio.lanbelix.ui.tob.preference

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.plan.StateHolder
import app.plan.ViewModelStoreSupplier
import app.plan.removeAudioTrack
import app.plan.removeItem
import app.plan.removePdfTrack
import app.plan.toggleVisibility
import app.ui.BaseActivity
import app.ui.screens.DownloadedData
import dagger.hilt.android.AndroidEntryPoint
import jp.co.valnerio.lanbelix.R
import kotlinx.coroutines.launch

/**
 * The ToB settings' downloaded-data screen (opened from the settings list): the books with audio or
 * a PDF on the device, each of which can be deleted in part or whole.
 */
@AndroidEntryPoint
class PreferenceDownloadActivity : BaseActivity() {

    /** The screen's StateHolder, from this activity's store and creation extras (ViewModelFactory case 1). */
    @Suppress("UNCHECKED_CAST")
    val viewModelLazy: Lazy<StateHolder> = ViewModelLazy(
        StateHolder::class,
        ViewModelStoreSupplier(this, 0) as () -> ViewModelStore,
        { StateHolder.Factory },
        ViewModelStoreSupplier(this, 1) as () -> CreationExtras,
    )

    private var injected = false

    /**
     * Only the first call runs generatedComponent; the flag turns every later call into a no-op.
     */
    override fun inject() {
        if (!injected) {
            injected = true
            generatedComponent()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // The lazy value is first read during the first composition, so the StateHolder is
            // created there, after super.onCreate.
            PreferenceDownloadScreen(viewModelLazy.value)
        }
    }
}

/** Lists the downloaded books; the list is synced and loaded when the screen opens. */
@Composable
fun PreferenceDownloadScreen(viewModel: StateHolder) {
    val downloads by viewModel.downloads.collectAsState()
    // This scope is cancelled when the screen leaves composition, and a delete still running at
    // that point is cancelled with it.
    val scope = rememberCoroutineScope()
    // Keyed on the holder, so it runs once for each holder instance rather than on every
    // recomposition.
    LaunchedEffect(viewModel) {
        toggleVisibility(viewModel)
    }
    LazyColumn {
        // alcSkuId keys each row, so ids in downloads must be unique; a duplicate key makes
        // LazyColumn throw.
        items(downloads, key = { it.alcSkuId }) { book ->
            Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                Text(book.bookName)
                Row {
                    // The audio and PDF buttons show only for data types listed in
                    // downloadedDataList, but the delete-all button is always shown.
                    if (book.downloadedDataList.contains(DownloadedData.AUDIO)) {
                        TextButton(onClick = { scope.launch { removeAudioTrack(viewModel, book.alcSkuId) } }) {
                            Text(stringResource(R.string.preference_download_delete_audio))
                        }
                    }
                    if (book.downloadedDataList.contains(DownloadedData.PDF)) {
                        TextButton(onClick = { scope.launch { removePdfTrack(viewModel, book.alcSkuId) } }) {
                            Text(stringResource(R.string.preference_download_delete_pdf))
                        }
                    }
                    TextButton(onClick = { scope.launch { removeItem(viewModel, book.alcSkuId) } }) {
                        Text(stringResource(R.string.preference_download_delete_all))
                    }
                }
            }
        }
    }
}
