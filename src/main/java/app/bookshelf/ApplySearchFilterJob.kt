package app.bookshelf

class ApplySearchFilterJob(
    private val store: SkuActionViewModel,
    private val query: String,
) {
    suspend operator fun invoke() {
        store.query = query
        if (query.isNotEmpty()) {
            // Every word of the query must match the title, the author or the SKU id.
            val l = query.split(" ")
            // Title and author match by substring, but the SKU id must equal the word. For
            // example, "cat smith" keeps "Cat Tales" by "J. Smith".
            store.skuList.value = store.skus.filter {
                l.all { s ->
                    it.bookName.contains(s, ignoreCase = true) ||
                            it.authorName?.contains(s, ignoreCase = true) == true ||
                            it.alcSkuId.equals(s, ignoreCase = true)
                }
            }
        } else {
            // An empty query shows every SKU.
            store.skuList.value = store.skus
        }
    }
}
