/*
 * Downloads the entries for one key and saves them, on the same path as SyncAllLoader except that
 * the key is sent in place of a last-synced marker. The data lists of all responses are joined and
 * saved in one call. A failed request, a failed save and a thrown exception all come back as a
 * Failure, and a success carries the number of entities.
 */
package app.kvstore.sync

import app.kvstore.KvStoreResponseSaver
import jp.co.valnerio.lanbelix.model.repository.ResultOfGetResponseFromUserApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromKvStoreApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfSavedResponseDataToPreference
import timber.log.Timber

class SyncKeyLoader(val context: SyncContext, val key: String) {
    suspend fun load(): ResultOfGetResponseFromUserApi {
        try {
            // The key is the only argument of the request, and no last-synced marker is read here.
            val result = context.request.invoke(key)
            when (result) {
                is ResultOfReceivedResponseFromKvStoreApi.Success -> {
                    when {
                        // An empty list of responses returns a success with count 0 and does not
                        // call the saver.
                        result.data.isEmpty() -> {
                            return ResultOfGetResponseFromUserApi.Success(0)
                        }
                        else -> {
                            // Joining keeps both order and duplicates: responses with 1 and 4
                            // items give 5 entities.
                            val entityList = buildList {
                                result.data.forEach { response ->
                                    addAll(response.dataList)
                                }
                            }
                            // The cast throws if saveRepo is any other SaveResponseDataRepo, and
                            // the catch maps that to a Failure.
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
                    // A result that is not a success is cast to Failure, and its response code
                    // goes along with the throwable.
                    val failure = result as ResultOfReceivedResponseFromKvStoreApi.Failure
                    return ResultOfGetResponseFromUserApi.Failure(failure.throwable, failure.responseCode)
                }
            }
        } catch (e: Throwable) {
            // Logs under the shared SyncContext tag.
            with(Timber) {
                tag(context.tag)
                e(e)
            }
            return ResultOfGetResponseFromUserApi.Failure(e)
        }
    }
}
