/*
 * Runs an incremental download. It reads the last-synced marker from the kv store, requests the
 * changes, joins the data lists of all responses and hands them to the saver in one call. Every
 * outcome, thrown exceptions included, becomes a ResultOfGetResponseFromUserApi, so load never
 * throws to its caller. A success carries the number of entities saved.
 */
package app.kvstore.sync

import app.kvstore.KvStoreResponseSaver
import jp.co.valnerio.lanbelix.model.repository.ResultOfGetResponseFromUserApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromKvStoreApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfSavedResponseDataToPreference
import timber.log.Timber

class SyncAllLoader(val context: SyncContext) {
    suspend fun load(): ResultOfGetResponseFromUserApi {
        try {
            // The marker is read first because it is the only argument the request gets.
            val lastSynced = context.loadRepo.kvStore.getLastSynced()
            val result = context.request.invoke(lastSynced)
            when (result) {
                is ResultOfReceivedResponseFromKvStoreApi.Success -> {
                    when {
                        // With no responses there is nothing to save, so the result is a success
                        // with count 0 and the saver is not called.
                        result.data.isEmpty() -> {
                            return ResultOfGetResponseFromUserApi.Success(0)
                        }
                        else -> {
                            // Responses with 3 and 2 items give one list of 5 entities, saved
                            // together and reported as 5. Responses that all have empty lists
                            // still reach the saver and report 0.
                            val entityList = buildList {
                                result.data.forEach { response ->
                                    addAll(response.dataList)
                                }
                            }
                            // The cast throws if saveRepo is not a KvStoreResponseSaver, and the
                            // catch below turns that into a Failure.
                            val resultOfSave = (context.saveRepo as KvStoreResponseSaver).saveResponses(entityList)
                            when (resultOfSave) {
                                is ResultOfSavedResponseDataToPreference.Failure -> {
                                    return ResultOfGetResponseFromUserApi.Failure(resultOfSave.throwable)
                                }
                                else -> {
                                    return ResultOfGetResponseFromUserApi.Success(entityList.size)
                                }
                            }
                        }
                    }
                }
                else -> {
                    // Every result that is not a success is treated as a Failure, and the server's
                    // response code is kept with the throwable.
                    val failure = result as ResultOfReceivedResponseFromKvStoreApi.Failure
                    return ResultOfGetResponseFromUserApi.Failure(failure.throwable, failure.responseCode)
                }
            }
        } catch (e: Throwable) {
            // Logs under the SyncContext tag before the exception is returned as a Failure.
            with(Timber) {
                tag(context.tag)
                e(e)
            }
            return ResultOfGetResponseFromUserApi.Failure(e)
        }
    }
}
