package usage

import app.model.AppConfig
import app.startup.StartupStep
import app.usecase.SaveSendingTimeUseCase
import app.usecase.ShouldDownloadUseCase
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.model.repository.ResultOfGetResponseFromUserApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfPostResponseFromUserApi
import jp.co.valnerio.lanbelix.model.usecase.ResultOfSyncUserApiServer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import timber.log.Timber

/**
 * The book-usage sync (user-book-usage/), one of the main screen's start steps
 * (AppHelpers.createUserBookUsageStore builds it), in the shape of the quiz-usage sync
 * (QuizUsageSyncUseCase): unsent rows go up, then the server's rows come down unless some were sent
 * and the last download is still recent, and the time of a download is kept.
 */
class BookUsageStore(
    val shouldDownloadChecker: ShouldDownloadUseCase,
    val syncTimeRecorder: SaveSendingTimeUseCase,
    val uploader: UsageUploader,
    val downloader: UsageDownloader,
) : StartupStep {

    override suspend fun execute() {
        sync()
    }

    /** Throws only on cancellation: a failure is logged and returned as Failure. */
    suspend fun sync(): ResultOfSyncUserApiServer {
        return try {
            val uploadCount =
                when (val result = coroutineScope { uploader.upload() }) {
                    is ResultOfPostResponseFromUserApi.Success -> result.data.count
                    is ResultOfPostResponseFromUserApi.Failure -> throw result.throwable
                }

            if (uploadCount > 0L &&
                !shouldDownloadChecker.isDownloadNeeded(
                    AppConfig.requestTimeoutMillis,
                    RepositoryKvStore.DataKeys.ApiBookUsage,
                )
            ) {
                ResultOfSyncUserApiServer.Success(uploadCount, false)
            } else {
                when (val result = coroutineScope { downloader.fetch() }) {
                    is ResultOfGetResponseFromUserApi.Success -> {
                        val completedDate = System.currentTimeMillis()
                        syncTimeRecorder.recordSyncTime(RepositoryKvStore.DataKeys.ApiBookUsage)
                        ResultOfSyncUserApiServer.Success(uploadCount, true, result.totalCount, completedDate)
                    }
                    is ResultOfGetResponseFromUserApi.Failure -> ResultOfSyncUserApiServer.Failure(result.throwable)
                }
            }
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (throwable: Throwable) {
            Timber.tag(BookUsageStore::class.java.simpleName).e(throwable)
            ResultOfSyncUserApiServer.Failure(throwable)
        }
    }
}
