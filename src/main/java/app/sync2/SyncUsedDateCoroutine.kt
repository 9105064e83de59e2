/*
 * Runs one quiz category used-date sync: an upload, then a download that may be skipped. Every
 * outcome folds into a ResultOfSyncUserApiServer. sync builds a UsedDateUploader over
 * useCase.repository and a QuizCategoryUsedDateFetcher over useCase.bundle, so the use case
 * supplies all shared state. The upload must finish before the download decision, because that
 * decision depends on the upload count. The sync time is recorded in the KVS only after a
 * successful download.
 */
package app.sync2

import app.model.AppConfig
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.model.repository.ResultOfGetResponseFromUserApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfPostResponseFromUserApi
import jp.co.valnerio.lanbelix.model.usecase.ResultOfSyncUserApiServer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import timber.log.Timber

/**
 * quiz_category_used_date の同期オーケストレータ。
 *
 * 同期フロー:
 *   1. ローカルの未同期データをサーバーに送信（アップロード）
 *   2. アップロードがあった場合は閾値チェック
 *   3. サーバーから取得 → ローカルDBに保存（ダウンロード）
 *   4. 最終完了日時を KVS に記録
 *
 * 戻り値:
 *   - アップロードのみ・閾値未到達 → Success(uploadCount, false) → 完了日時更新なし
 *   - ダウンロード成功 → Success(uploadCount, true, totalCount, completedDate) → 完了日時更新あり
 */
class SyncUsedDateCoroutine(
    private val useCase: SyncQuizCategoryUsedDateUseCase,
) {
    /**
     * Throws only on cancellation. An upload failure is rethrown inside, caught below, logged under the use case
     * tag and returned as Failure.
     */
    suspend fun sync(): ResultOfSyncUserApiServer {
        // Only thrown exceptions reach the catch blocks. A download Failure is returned directly
        // without being logged here.
        return try {
            // 1. アップロード（未同期の quiz_category_used_date をサーバーに送信）
            val uploadCount =
                when (val result = coroutineScope { UsedDateUploader(useCase.repository).upload() }) {
                    is ResultOfPostResponseFromUserApi.Success -> {
                        // Example: with 0 pending rows the count is 0, which skips the threshold
                        // check and always downloads. With 150 rows the count is the sum from two
                        // chunks, and the download then depends on isDownloadNeeded.
                        result.data.count
                    }
                    is ResultOfPostResponseFromUserApi.Failure -> {
                        // Rethrowing skips the download entirely and drops the upload's response
                        // code.
                        throw result.throwable
                    }
                }

            // アップロードが発生した場合のみ閾値チェック
            if (uploadCount > 0L &&
                !useCase.shouldDownloadChecker.isDownloadNeeded(
                    AppConfig.requestTimeoutMillis,
                    RepositoryKvStore.DataKeys.ApiQuizCategoryUsedDate,
                )
            ) {
                // ダウンロードを実施しない場合は Success(uploadCount, false) を返す
                ResultOfSyncUserApiServer.Success(uploadCount, false)
            } else {
                // 2. ダウンロード（サーバーから取得 → ローカルDBに保存）
                when (val result = coroutineScope { QuizCategoryUsedDateFetcher(useCase.bundle).fetch() }) {
                    is ResultOfGetResponseFromUserApi.Success -> {
                        val completedDate = System.currentTimeMillis()
                        // Reached only when fetch succeeded, even if it saved 0 rows.
                        useCase.syncTimeRecorder.recordSyncTime(RepositoryKvStore.DataKeys.ApiQuizCategoryUsedDate)
                        ResultOfSyncUserApiServer.Success(
                            uploadCount,
                            true,
                            result.totalCount,
                            completedDate,
                        )
                    }
                    is ResultOfGetResponseFromUserApi.Failure -> {
                        // Only the throwable of the fetch failure is kept; its response code is
                        // not passed on.
                        ResultOfSyncUserApiServer.Failure(result.throwable)
                    }
                }
            }
        } catch (cancellation: CancellationException) {
            // Cancellation is rethrown so the coroutine stops rather than being reported as a sync
            // Failure.
            throw cancellation
        } catch (throwable: Throwable) {
            Timber.tag(useCase.tag).e(throwable)
            ResultOfSyncUserApiServer.Failure(throwable)
        }
    }
}
