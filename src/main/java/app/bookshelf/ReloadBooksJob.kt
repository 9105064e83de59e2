package app.bookshelf

import app.ui.screens.BookDetailData

class ReloadBooksJob(
    private val store: SkuActionViewModel,
) {
    suspend operator fun invoke() {
        // The books come from the view model's list source (its invoke() loads the shelf's list).
        @Suppress("UNCHECKED_CAST")
        store.skus = store.settings() as List<BookDetailData>
        // With no query, the visible list is a copy of all SKUs.
        if (store.query.isEmpty()) {
            store.skuList.value = store.skus.toList()
        } else {
            store.search(store.query)
        }
        store.loading.value = !store.loading.value
    }
}
