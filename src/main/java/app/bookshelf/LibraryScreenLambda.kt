/*
 * Two-argument callback bound to a ComposeTabFragment, with its index choosing the role. Index 0
 * adds a book id to all four list view models. Any other index renders the library content through
 * the composer. The rendering branch passes an index-0 instance of this class as the add callback,
 * along with SkuEventHandler 0 for removal and 1 for deletion, so actions taken in that content
 * flow back into the four view models.
 */
package app.bookshelf

import Q0.i0_2
import android.os.Build
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope
import app.permission3.RepositoryProvider
import app.lanbelix.actions.SwitchingLambda
import app.ui.compose2.LibraryScreenContent
import app.ui.screens.BookDetailData
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class LibraryScreenLambda(
    private val fragment: ComposeTabFragment,
    private val index: Int,
) : (Any?, Any?) -> Unit {
    @OptIn(InternalComposeApi::class)
    override fun invoke(p0: Any?, p1: Any?) {
        val fragment = this.fragment
        when (this.index) {
            0 -> {
                val alcSkuId = p0 as String
                val bookDetail = p1 as BookDetailData?
                val kvStore = RepositoryProvider.get(fragment).repositories().kvStore
                val hasSeenDialog = kvStore.getBool(
                    RepositoryKvStore.DataKeys.HasSeenNotificationPermissionDialog
                )
                val notificationsEnabled = NotificationManagerCompat.from(fragment.requireContext()).areNotificationsEnabled()
                // The permission dialog is launched on the main thread only on API 33 or later,
                // with notifications off and the stored flag unset. In every case the id is still
                // added below.
                if (Build.VERSION.SDK_INT >= 33 && !notificationsEnabled && !hasSeenDialog) {
                    fragment.lifecycleScope.launch(Dispatchers.Main, block = NotificationPermissionDialogJob(fragment))
                }
                // Only the PDF view model receives the book detail; the other three get null.
                fragment.skuListViewModel.addSku(alcSkuId, null)
                fragment.pdfLibraryViewModel.addSku(alcSkuId, bookDetail)
                fragment.syncingBookStore.addSku(alcSkuId, null)
                fragment.audioLibraryViewModel.addSku(alcSkuId, null)
            }
            else -> {
                val composer = p0 as Composer
                val changed = p1 as Number
                // When the change flags masked with 11 equal 2 and the composer may skip, the
                // group is skipped and nothing is rendered.
                if ((changed.toInt() and 11) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val localValue = composer.consume(i0_2.n)
                    LibraryScreenContent.render(
                        fragment.skuListViewModel,
                        fragment.pdfLibraryViewModel,
                        fragment.syncingBookStore,
                        fragment.audioLibraryViewModel,
                        SwitchingLambda(fragment, 26, localValue),
                        LibraryScreenLambda(fragment, 0),
                        SkuEventHandler(fragment, 0),
                        SkuEventHandler(fragment, 1),
                        composer,
                        4680
                    )
                }
            }
        }
    }
}
