package app.bookshelf

internal class ViewModelSupplier private constructor(private val n: Int) : () -> Any {
    /**
     * Index 4 and every other value return the same FACTORY. The private constructor means
     * only FACTORY0 to FACTORY4 exist.
     */
    override fun invoke(): Any = when (this.n) {
        0 -> AudioLibraryViewModel.FACTORY
        1 -> PdfLibraryViewModel.FACTORY
        2 -> SkuListViewModel.FACTORY
        3 -> ShelfViewModel.FACTORY
        4 -> SyncingBookStore.FACTORY
        else -> SyncingBookStore.FACTORY
    }

    companion object {
        internal val FACTORY0 = ViewModelSupplier(0)
        internal val FACTORY1 = ViewModelSupplier(1)
        internal val FACTORY2 = ViewModelSupplier(2)
        internal val FACTORY3 = ViewModelSupplier(3)
        internal val FACTORY4 = ViewModelSupplier(4)
    }
}
