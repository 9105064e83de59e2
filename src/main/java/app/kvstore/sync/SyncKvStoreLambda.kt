/*
 * Extension on SyncKvStoreUseCase that asks shouldDownload whether the ApiKvStore key is due,
 * passing AppConfig.requestTimeoutMillis. It returns a zero-count Success when no download is due
 * and otherwise runs downloadKvStore. Any throwable is logged under the use case's tag and
 * returned as Failure.
 */
package app.kvstore.sync

import app.model.AppConfig
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.model.usecase.ResultOfSyncUserApiServer
import timber.log.Timber

/**
 * ダウンロードが必要な場合のみ KVストアをダウンロードする。
 * @return 不要な場合は件数0の Success。失敗時はログを出して Failure を返す。
 */
internal suspend fun SyncKvStoreUseCase.syncKvStoreLambda(): ResultOfSyncUserApiServer = runCatching {
    if (!shouldDownload.isDownloadNeeded(AppConfig.requestTimeoutMillis, RepositoryKvStore.DataKeys.ApiKvStore)) {
        ResultOfSyncUserApiServer.Success(0, newDataFetched = false)
    } else {
        downloadKvStore()
    }
}.getOrElse { ex ->
    Timber.tag(tag).e(ex)
    ResultOfSyncUserApiServer.Failure(ex)
}
