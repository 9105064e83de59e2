/*
 * Wraps the sync repository's sync call in a suspend run that returns its result.
 */
package app.bookshelf

class SyncCoroutine(viewModel: CartViewModel) {
    val viewModel = viewModel;
    suspend fun run(): Any? {
        return viewModel.syncRepository.sync();
    }
}
