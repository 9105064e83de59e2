package app.apitest

import app.kvstore.sync.SyncKvStoreUseCase
import jp.co.valnerio.lanbelix.model.usecase.ResultOfSyncUserApiServer
import kotlinx.coroutines.CoroutineScope

/**
 * The my page's download of the user's key-value store (ClearStorageTask's block, as
 * MyPageViewModel.loadInitialData runs it): the store is synced from the server once.
 */
class SyncKvStoreLambda(private val useCase: SyncKvStoreUseCase) : suspend (CoroutineScope) -> ResultOfSyncUserApiServer {
    override suspend fun invoke(scope: CoroutineScope): ResultOfSyncUserApiServer = useCase.syncKvStore()
}
