package app.marksheet

import app.model.AppConfig
import app.realm.sync.MarkSheetExamSource
import app.realm.sync.UnsentRowLoader
import app.startup.StartupStep
import app.usecase.SaveSendingTimeUseCase
import app.usecase.ShouldDownloadUseCase
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.model.repository.ResultOfGetResponseFromUserApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfPostResponseFromUserApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfSavedSendApiFlagToLocalDb
import jp.co.valnerio.lanbelix.model.usecase.ResultOfSyncUserApiServer
import jp.co.valnerio.lanbelix.network.request.marksheet.PostMarkSheetExamRequestBody
import jp.co.valnerio.lanbelix.network.request.user.PostUserApiRequestImpl
import jp.co.valnerio.lanbelix.network.response.UserApiPostResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import localdb.SendApiFlagSaver
import timber.log.Timber

/**
 * The mark-sheet exams' sync (user-marksheet-exam/), one of the main screen's start steps
 * (ResourceFactory.createResourceLoader builds it), in the shape of the other record syncs: the
 * unsent exams go up in chunks of 100, each marked sent once the server has it, then the server's
 * come down (UserApiSyncJob) when any were sent or the last download is old enough, and the time of
 * a download is kept.
 */
class MarkSheetExamSyncUseCase internal constructor(
    val shouldDownloadChecker: ShouldDownloadUseCase,
    val syncTimeRecorder: SaveSendingTimeUseCase,
    private val api: PostUserApiRequestImpl,
    private val pendingRows: UnsentRowLoader,
    private val sentFlags: SendApiFlagSaver,
    val download: UserApiSyncJob,
) : StartupStep {
    val tag: String = MarkSheetExamSyncUseCase::class.java.simpleName

    override suspend fun execute() {
        sync()
    }

    /** Throws only on cancellation: a failure is logged under the use case's tag and returned as Failure. */
    suspend fun sync(): ResultOfSyncUserApiServer {
        return try {
            val uploadCount =
                when (val result = coroutineScope { upload() }) {
                    is ResultOfPostResponseFromUserApi.Success -> result.data.count
                    is ResultOfPostResponseFromUserApi.Failure -> throw result.throwable
                }

            if (uploadCount > 0L &&
                !shouldDownloadChecker.isDownloadNeeded(
                    AppConfig.requestTimeoutMillis,
                    RepositoryKvStore.DataKeys.ApiMarkSheet,
                )
            ) {
                ResultOfSyncUserApiServer.Success(uploadCount, false)
            } else {
                when (val result = coroutineScope { download() }) {
                    is ResultOfGetResponseFromUserApi.Success -> {
                        val completedDate = System.currentTimeMillis()
                        syncTimeRecorder.recordSyncTime(RepositoryKvStore.DataKeys.ApiMarkSheet)
                        ResultOfSyncUserApiServer.Success(uploadCount, true, result.totalCount, completedDate)
                    }
                    is ResultOfGetResponseFromUserApi.Failure -> ResultOfSyncUserApiServer.Failure(result.throwable)
                }
            }
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (throwable: Throwable) {
            Timber.tag(tag).e(throwable)
            ResultOfSyncUserApiServer.Failure(throwable)
        }
    }

    private suspend fun upload(): ResultOfPostResponseFromUserApi {
        val pending = pendingRows.load(PostMarkSheetExamRequestBody::class.java)

        if (pending.isEmpty()) {
            return ResultOfPostResponseFromUserApi.Success(UserApiPostResponse(0L))
        }
        if (100 > pending.size) {
            return postChunk(pending)
        }

        var count = 0L
        pending.chunked(100).forEach { chunk ->
            when (val result = postChunk(chunk)) {
                is ResultOfPostResponseFromUserApi.Success -> count += result.data.count
                is ResultOfPostResponseFromUserApi.Failure ->
                    return ResultOfPostResponseFromUserApi.Failure(result.throwable, result.responseCode)
            }
        }
        return ResultOfPostResponseFromUserApi.Success(UserApiPostResponse(count))
    }

    /** Exams are marked sent only after the server accepts the chunk. */
    private suspend fun postChunk(chunk: List<PostMarkSheetExamRequestBody>): ResultOfPostResponseFromUserApi {
        return when (val result = api.invoke(chunk)) {
            is ResultOfPostResponseFromUserApi.Success -> {
                when (val saveResult = sentFlags.saveSendApiFlag(chunk.map { it.tid }.toSet(), MarkSheetExamSource::class.java)) {
                    is ResultOfSavedSendApiFlagToLocalDb.Failure ->
                        ResultOfPostResponseFromUserApi.Failure(saveResult.throwable)
                    else -> result
                }
            }
            else -> result
        }
    }
}
