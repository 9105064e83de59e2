/*
 * Wraps the book repository's refresh call in a suspend run that returns its result.
 */
package app.bookshelf

class RefreshCoroutine(viewModel: CartViewModel) {
    val viewModel = viewModel;

    suspend fun run(): Any? {
        return viewModel.bookRepository.refresh();
    }
}
