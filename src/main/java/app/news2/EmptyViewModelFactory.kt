/*
 * Supplies the factory that the news fragments pass to createViewModelLazy; both shared instances
 * return NewsViewModel's single EMPTY_SPEC factory, whatever their kind.
 */
package app.news2

import androidx.lifecycle.ViewModelProvider

class EmptyViewModelFactory(val kind: Int) : Function0<ViewModelProvider.Factory> {
    override operator fun invoke(): ViewModelProvider.Factory {
        return when (kind) {
            0 -> NewsViewModel.Companion.EMPTY_SPEC
            else -> NewsViewModel.Companion.EMPTY_SPEC
        }
    }

    companion object {
        val defaultInstance = EmptyViewModelFactory(0)
        val alternateInstance = EmptyViewModelFactory(1)
    }
}
