/*
 * Runs the owner's favorites load as one suspending callable action.
 */
package app.bookshelf

class LoadFavoritesAction(
    private val owner: BookshelfViewModel,
) {
    suspend operator fun invoke() = owner.favorites.load()
}
