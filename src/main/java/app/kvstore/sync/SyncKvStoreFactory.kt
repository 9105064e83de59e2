package app.kvstore.sync

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/** The key-value sync step the view-model factories hand their models (booktop.ViewModelFactory, app.startup.AppViewModelFactory). */
object SyncKvStoreFactory {
    @JvmStatic
    fun createSyncKvStoreUseCase(kvStore: RepositoryKvStore): SyncKvStoreUseCase = SyncKvStoreUseCase.create(kvStore)
}
