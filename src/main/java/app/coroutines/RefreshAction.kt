/*
 * On invoke, hands scope and a BookQuizFragment built from onRefresh and loading to Ce.D_2.v.
 */
package app.coroutines

class RefreshAction(
    private val scope: He.c_2,
    private val onRefresh: (MutableList<Any?>) -> Unit,
    private val loading: c0.V<Boolean>
) : () -> Unit {
    override fun invoke() {
        Ce.D_2.v(scope, null, null, BookQuizFragment(onRefresh, loading, null), 3)
    }
}
