package app.obmevio

import app.data.QuizRealmStore
import app.model.AppConfig
import app.realm.sync.LastModifiedReader
import app.realm.sync.UnsentRowLoader
import app.startup.StartupStep
import app.usecase.SaveSendingTimeUseCase
import app.usecase.ShouldDownloadUseCase
import jp.co.valnerio.lanbelix.dao.obmeVioDAO
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.model.repository.ResultOfGetResponseFromUserApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfPostResponseFromUserApi
import jp.co.valnerio.lanbelix.model.usecase.ResultOfSyncUserApiServer
import jp.co.valnerio.lanbelix.network.request.obmevio.ObmeVioRemote
import jp.co.valnerio.lanbelix.network.request.user.GetUserApiRequestImpl
import jp.co.valnerio.lanbelix.network.request.user.PostUserApiRequestImpl
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import localdb.ResponseDataSaver
import localdb.SendApiFlagSaver
import timber.log.Timber
import user.BoocoUserIdProvider

/**
 * The study-history sync (user-study-history/), the start step the view-model factories get from
 * CoroutineUtils.createObmeVioService, in the shape of the other record syncs: the unsent days go
 * up (postObmeVio), then the server's come down (fetchObmeVio) when any were sent or the last
 * download is old enough, and the time of a download is kept.
 */
class ObmeVioSyncUseCase internal constructor(
    val shouldDownloadChecker: ShouldDownloadUseCase,
    val syncTimeRecorder: SaveSendingTimeUseCase,
    val repository: ObmeVioRepository,
    val bundle: BookListController,
) : StartupStep {

    override suspend fun execute() {
        sync()
    }

    /** Throws only on cancellation: a failure is logged under the bundle's tag and returned as Failure. */
    suspend fun sync(): ResultOfSyncUserApiServer {
        return try {
            val uploadCount =
                when (val result = coroutineScope { repository.postObmeVio() }) {
                    is ResultOfPostResponseFromUserApi.Success -> result.data.count
                    is ResultOfPostResponseFromUserApi.Failure -> throw result.throwable
                }

            if (uploadCount > 0L &&
                !shouldDownloadChecker.isDownloadNeeded(
                    AppConfig.requestTimeoutMillis,
                    RepositoryKvStore.DataKeys.ApiObmeVio,
                )
            ) {
                ResultOfSyncUserApiServer.Success(uploadCount, false)
            } else {
                when (val result = coroutineScope { bundle.fetchObmeVio() }) {
                    is ResultOfGetResponseFromUserApi.Success -> {
                        val completedDate = System.currentTimeMillis()
                        syncTimeRecorder.recordSyncTime(RepositoryKvStore.DataKeys.ApiObmeVio)
                        ResultOfSyncUserApiServer.Success(uploadCount, true, result.totalCount, completedDate)
                    }
                    is ResultOfGetResponseFromUserApi.Failure -> ResultOfSyncUserApiServer.Failure(result.throwable)
                }
            }
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (throwable: Throwable) {
            Timber.tag(bundle.fourth as String).e(throwable)
            ResultOfSyncUserApiServer.Failure(throwable)
        }
    }

    companion object {
        /**
         * Builds the sync from the key-value store and the database (CoroutineUtils.createObmeVioService
         * hands it on). The POST and GET requests use the same "user-study-history/" path, each with
         * its own remote and user id.
         */
        @JvmStatic
        fun create(kvStore: RepositoryKvStore, db: QuizRealmStore): ObmeVioSyncUseCase {
            val repository = ObmeVioRepository(
                PostUserApiRequestImpl("user-study-history/", ObmeVioRemote(), BoocoUserIdProvider(kvStore)),
                UnsentRowLoader(db, db.openRealm().obmeVioDAO()),
                SendApiFlagSaver(db, db.openRealm().obmeVioDAO()),
            )
            val bundle = BookListController(
                GetUserApiRequestImpl("user-study-history/", ObmeVioRemote(), BoocoUserIdProvider(kvStore)),
                ResponseDataSaver(db, db.openRealm().obmeVioDAO()),
                LastModifiedReader(db, db.openRealm().obmeVioDAO()),
                BookListController::class.java.simpleName,
                0,
            )
            return ObmeVioSyncUseCase(ShouldDownloadUseCase(kvStore), SaveSendingTimeUseCase(kvStore), repository, bundle)
        }
    }
}
