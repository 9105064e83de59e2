/*
 * Runs the owner's downloads load as one suspending callable action.
 */
package app.bookshelf

class LoadDownloadsAction(
    private val owner: BookshelfViewModel,
) {
    suspend operator fun invoke() = owner.downloads.load()
}
