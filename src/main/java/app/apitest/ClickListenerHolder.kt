package app.apitest

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStoreWrapper

/** The my-page tab's view-model factory and the callbacks MyPageFragment hands on. */
object ClickListenerHolder {

    val viewModelFactoryProducer: () -> ViewModelProvider.Factory = {
        viewModelFactory {
            initializer {
                val application = checkNotNull(this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]) as MyApplication
                MyPageViewModel(application, RepositoryKvStoreWrapper(application.repository.kvStore))
            }
        }
    }

    /** The subscription check is fetching from the store: nothing to show meanwhile. */
    val onSubscriptionChecked: () -> Unit = {}
}
