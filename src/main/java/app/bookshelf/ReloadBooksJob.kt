package app.bookshelf

class ReloadBooksJob(
    private val store: SkuActionViewModel,
) {
    suspend operator fun invoke() {
        store.skus = store.loadSkus()
        // With no query, the visible list is a copy of all SKUs.
        if (store.query.isEmpty()) {
            store.skuList.value = store.skus.toList()
        } else {
            store.search(store.query)
        }
        store.loading.value = !store.loading.value
    }
}
