package booktop

import kotlinx.coroutines.coroutineScope

// The book top's two loads on its activity-scoped LibraryViewModel (a Java class, so they stand here as
// suspend extensions): the five sections in parallel, then the book refresh and the key-value sync.

suspend fun LibraryViewModel.loadAllSections() = coroutineScope(LoadAllSectionsCoroutine(this))

suspend fun LibraryViewModel.refreshBook() = coroutineScope(RefreshBookCoroutine(this))

/**
 * The favourite books' ids, read again from the book store into secondState, which the book top's
 * favourite icon follows ([alcSkuId] is the book shown).
 */
fun LibraryViewModel.updateFavoriteItems(alcSkuId: String) {
    val app = jp.co.valnerio.lanbelix.common.MyApplication.appContext as jp.co.valnerio.lanbelix.common.MyApplication
    secondState.postValue(app.bookStoreService.bookFetcher.getFavoriteBooks())
}
