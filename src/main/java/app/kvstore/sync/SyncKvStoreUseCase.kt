/*
 * Keeps the local KV store and the API server in step in both directions. A download goes through
 * downloadKvStore, which invokes the SyncContext for the whole store and records the sync time for
 * the ApiKvStore key only on success. execute reaches it through the due-check in
 * syncKvStoreLambda, and syncKvStore() reaches it directly. syncKvStore(key, value) posts one
 * JSON-wrapped pair through SendKvStoreDeps and then fetches that key back. Thrown errors on these
 * paths become a logged Failure, and create wires every collaborator from one RepositoryKvStore.
 */
package app.kvstore.sync

import app.startup.StartupStep

import app.kvstore.KvStoreHolder
import app.kvstore.KvStoreResponseSaver
import app.kvstore.LanbelixUserIdLoader
import jp.co.valnerio.lanbelix.network.module.NetworkClientModule
import jp.co.valnerio.lanbelix.network.request.kvstore.GetUserKvStoreRequestImpl
import jp.co.valnerio.lanbelix.network.request.kvstore.KvStoreService
import jp.co.valnerio.lanbelix.network.request.kvstore.PostUserKvStoreRequestImpl
import user.BoocoUserIdProvider
import widgets.IconButtonHost
import app.usecase.SaveSendingTimeUseCase
import app.usecase.ShouldDownloadUseCase
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.model.repository.ResultOfGetResponseFromUserApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfPostResponseFromUserApi
import jp.co.valnerio.lanbelix.model.usecase.ResultOfSyncUserApiServer
import jp.co.valnerio.lanbelix.network.request.kvstore.PostUserKvStoreRequestBody
import jp.co.valnerio.lanbelix.network.response.UserApiPostResponse
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject
import timber.log.Timber

/**
 * KVStore（api_kv_store）との同期を担当するユースケース実装。
 *
 * - リモート->ローカル（KVストアをダウンロードし、同期時刻を記録）
 * - ローカル->リモート（指定キーの値を API Server に送信）
 */
class SyncKvStoreUseCase(
    internal val shouldDownload: ShouldDownloadUseCase,
    internal val saveSendingTime: SaveSendingTimeUseCase,
    internal val sendKvStoreUseCase: SendKvStoreDeps,
    internal val downloadKvStoreUseCase: SyncContext
) : SyncUseCase, StartupStep {

    /**
     * Also read by the syncKvStoreLambda extension, so it is internal rather than private.
     */
    internal val tag = SyncKvStoreUseCase::class.java.simpleName

    /** As a screen's start step (the main screen's and the book top's refresh): the download when one is due. */
    override suspend fun execute() {
        // The result is dropped; syncKvStoreLambda already catches and logs every throwable, so a
        // failed sync does not propagate out of this step.
        syncKvStoreLambda()
    }

    // =========================================================
    // 内部実装
    // =========================================================

    /**
     * KVストアをダウンロードし、成功したら同期時刻を記録する。
     */
    internal suspend fun downloadKvStore(): ResultOfSyncUserApiServer {
        // The SyncContext is used through its invoke operator: with no argument here for the whole
        // store, and with a key in syncKvStore(key, value).
        return when (val api = downloadKvStoreUseCase()) {
            is ResultOfGetResponseFromUserApi.Success -> {
                // Taken before the sync time is saved, so newDataTimestamp marks when the download
                // returned.
                val completionTime = System.currentTimeMillis()
                saveSendingTime.recordSyncTime(RepositoryKvStore.DataKeys.ApiKvStore)
                // Nothing was uploaded, so insertRequestedCount is 0; a response with totalCount
                // 12 yields updatedCount 12.
                ResultOfSyncUserApiServer.Success(
                    insertRequestedCount = 0,
                    newDataFetched = true,
                    updatedCount = api.totalCount,
                    newDataTimestamp = completionTime
                )
            }

            is ResultOfGetResponseFromUserApi.Failure -> {
                // The recorded sync time is left unchanged when the download fails.
                ResultOfSyncUserApiServer.Failure(api.throwable)
            }
        }
    }

    // =========================================================
    // 外部公開API（UseCase）
    // =========================================================

    /**
     * 指定したキーの値を API Server に送信し、成功したらそのキーをダウンロードする。
     *
     * @param key API Server 側で管理するキー
     * @param value JSON 化して送信する値
     * @return 送信件数を含む同期結果（newDataFetched は常に false）。失敗時はログを出して Failure を返す。
     */
    /** Downloads the whole store; a failure is logged and returned. */
    override suspend fun syncKvStore(): ResultOfSyncUserApiServer = runCatching { downloadKvStore() }
        .getOrElse { ex ->
            Timber.tag(tag).e(ex)
            ResultOfSyncUserApiServer.Failure(ex)
        }

    /**
     * A post failure surfaces as a thrown exception at the count extraction, so the getOrElse
     * below logs it. A download failure instead comes back as a Failure without a log line.
     */
    override suspend fun syncKvStore(key: String, value: Any?): ResultOfSyncUserApiServer = runCatching {
        val result = coroutineScope<ResultOfPostResponseFromUserApi> {
            // Relies on the repository being the LanbelixUserIdLoader that create builds; any
            // other type throws ClassCastException, which runCatching catches.
            val userId = (sendKvStoreUseCase.loadRequestBodyToPostKvStoreApiRepository as LanbelixUserIdLoader)
                .loadLanbelixUserId.getUserId()
            // For key theme and value dark, the body value is {"theme":"dark"}, sent alongside the
            // plain key and the user ID.
            val jsonString = JSONObject(mapOf(key to value)).toString()
            val postBody = PostUserKvStoreRequestBody(key, jsonString, userId)
            val requests = listOf(postBody)
            if (requests.isEmpty()) return@coroutineScope ResultOfPostResponseFromUserApi.Success(UserApiPostResponse(0))

            // 1件ずつ送信し、件数を合算する。失敗したらそこで打ち切る
            var totalUpdatedCount = 0L
            // Each body goes in its own request. Success counts are summed, and the first Failure
            // ends the loop, keeping its throwable and response code.
            for (chunk in requests.chunked(1)) {
                when (val response = sendKvStoreUseCase.kvStorePostRequest(chunk)) {
                    is ResultOfPostResponseFromUserApi.Success -> {
                        totalUpdatedCount += response.data.count
                    }

                    is ResultOfPostResponseFromUserApi.Failure -> {
                        return@coroutineScope ResultOfPostResponseFromUserApi.Failure(
                            response.throwable,
                            response.responseCode,
                        )
                    }
                }
            }
            ResultOfPostResponseFromUserApi.Success(UserApiPostResponse(totalUpdatedCount))
        }

        // Rethrowing skips the download below and hands the error to the outer getOrElse.
        val updatedCountInApiServer = when (result) {
            is ResultOfPostResponseFromUserApi.Success -> result.data.count
            is ResultOfPostResponseFromUserApi.Failure -> throw result.throwable
        }

        // Only the posted key is fetched back. On success insertRequestedCount is the summed
        // server count, for example 1 for one post that answers count 1.
        when (val downloadResult = downloadKvStoreUseCase(key)) {
            is ResultOfGetResponseFromUserApi.Success -> {
                ResultOfSyncUserApiServer.Success(
                    insertRequestedCount = updatedCountInApiServer,
                    newDataFetched = false
                )
            }

            is ResultOfGetResponseFromUserApi.Failure -> {
                ResultOfSyncUserApiServer.Failure(downloadResult.throwable)
            }
        }
    }.getOrElse { ex ->
        Timber.tag(tag).e(ex)
        ResultOfSyncUserApiServer.Failure(ex)
    }

    companion object {
        /** The use case for [kvStore], over the V2 KV-store API. */
        fun create(kvStore: RepositoryKvStore): SyncKvStoreUseCase {
            // One user ID source is shared by the post request, the ID loader and the get request.
            val userId = BoocoUserIdProvider(kvStore)
            val moshi = IconButtonHost.buildMoshi()
            // Built here, so the API address in force now (AppConfig.apiBaseUrl) is the one used.
            val service = NetworkClientModule.provideRetrofitForLanbelixApiV2WithSimple(
                moshi, NetworkClientModule.provideOkhttpClientForApiV2WithSimple(moshi)
            ).create(KvStoreService::class.java)
            // A single KvStoreService backs both the post and the get requests.
            return SyncKvStoreUseCase(
                ShouldDownloadUseCase(kvStore),
                SaveSendingTimeUseCase(kvStore),
                SendKvStoreDeps(PostUserKvStoreRequestImpl(service, userId), LanbelixUserIdLoader(kvStore, userId)),
                SyncContext(GetUserKvStoreRequestImpl(service, userId), KvStoreResponseSaver(kvStore), KvStoreHolder(kvStore)),
            )
        }
    }
}
