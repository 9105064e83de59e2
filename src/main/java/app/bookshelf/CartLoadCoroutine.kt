/*
 * Wraps the cart repository's loadCart call in a suspend run that returns its result.
 */
package app.bookshelf

class CartLoadCoroutine(viewModel: CartViewModel) {
    val viewModel = viewModel;


    suspend fun run(): Any? {
        return viewModel.cartRepository.loadCart();
    }
}
