package app.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.braze.Braze
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/**
 * Builds the walkthrough's attribute-selection view model (PageSelectionViewModel) on the
 * application's key-value store and Braze, as WalkthroughViewModelFactory builds GuidanceViewModel.
 */
class SpecialOfferViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val application = checkNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]) as MyApplication
        return PageSelectionViewModel(
            kvStore = RepositoryKvStore(application),
            braze = Braze.getInstance(application),
        ) as T
    }
}
