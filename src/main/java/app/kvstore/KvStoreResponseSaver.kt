/*
 * Writes server key-value responses into the local RepositoryKvStore. saveResponses parses each
 * response's jsonData, skips empty values and matches jsonKey against known DataKeys, calling the
 * setter for that key's type (int, bool, string or map) with true as the last argument. The
 * companion extensions read ints and booleans stored either natively or as strings. An exception
 * escaping any entry stops the loop and turns the whole call into Failure; entries written before
 * it are not undone here.
 */
package app.kvstore

import com.braze.support.convertJSONObjectToMap
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.model.repository.ResultOfSavedResponseDataToPreference
import jp.co.valnerio.lanbelix.network.response.GetUserKvStoreResponse
import timber.log.Timber
import java.util.ArrayList
import org.json.JSONObject

class KvStoreResponseSaver(val kvStore: RepositoryKvStore) : SaveResponseDataRepo {
    /**
     * Success means every entry was processed without an escaping exception; unmatched keys and
     * entries whose typed read or setter failed still count as processed.
     */
    fun saveResponses(responseList: List<GetUserKvStoreResponse>): ResultOfSavedResponseDataToPreference {
        return try {
            responseList.forEach { response ->
                val key = response.jsonKey
                // Invalid jsonData, or an object without jsonKey, throws here or on the next line
                // and ends the whole batch.
                val obj = JSONObject(response.jsonData)

                // Values like {"k":{}} and {"k":""} are skipped; a JSON null prints as "null" and
                // is not skipped.
                if (obj.get(key).toString() == "{}" || obj.get(key).toString().isEmpty()) return@forEach
                // For int and boolean keys a failing read or setter is only logged; the entry then
                // goes on through the remaining checks instead of returning, and the loop
                // continues.
                if (key == RepositoryKvStore.DataKeys.AgreeVersion.rawValue) try {
                    kvStore.setInt(obj.getIntOrParse(key), RepositoryKvStore.DataKeys.AgreeVersion, true)
                    return@forEach
                } catch (e: Throwable) {
                    Timber.e(e)
                }
                if (key == RepositoryKvStore.DataKeys.ShownGuidance.rawValue) {
                    // The value is parsed again as a JSON object and stored as a map; with no
                    // local catch, a value that is not JSON object text fails the whole batch.
                    kvStore.setDictionary(JSONObject(obj.getString(key)).convertJSONObjectToMap(), RepositoryKvStore.DataKeys.ShownGuidance, true)
                    return@forEach
                }
                if (key == RepositoryKvStore.DataKeys.OnlyWifi.rawValue) try {
                    kvStore.setBool(obj.getBooleanOrParse(key), RepositoryKvStore.DataKeys.OnlyWifi, true)
                    return@forEach
                } catch (e: Throwable) {
                    Timber.e(e)
                }
                if (key == RepositoryKvStore.DataKeys.StudyPerDay.rawValue) try {
                    kvStore.setInt(obj.getIntOrParse(key), RepositoryKvStore.DataKeys.StudyPerDay, true)
                    return@forEach
                } catch (e: Throwable) {
                    Timber.e(e)
                }
                if (key == RepositoryKvStore.DataKeys.SubscriptionDetailPlan.rawValue) {
                    // String branches have no local catch, so an exception from getString or the
                    // setter escapes to the outer handler.
                    kvStore.setString(obj.getString(key), RepositoryKvStore.DataKeys.SubscriptionDetailPlan, true)
                    return@forEach
                }
                if (key == RepositoryKvStore.DataKeys.AutoTrialExpire.rawValue) {
                    kvStore.setString(obj.getString(key), RepositoryKvStore.DataKeys.AutoTrialExpire, true)
                    return@forEach
                }
                if (key == RepositoryKvStore.DataKeys.AutoTrialIsStarted.rawValue) try {
                    kvStore.setBool(obj.getBooleanOrParse(key), RepositoryKvStore.DataKeys.AutoTrialIsStarted, true)
                    return@forEach
                } catch (e: Throwable) {
                    Timber.e(e)
                }
                if (key == RepositoryKvStore.DataKeys.AutoTrialIsEnded.rawValue) try {
                    kvStore.setBool(obj.getBooleanOrParse(key), RepositoryKvStore.DataKeys.AutoTrialIsEnded, true)
                    return@forEach
                } catch (e: Throwable) {
                    Timber.e(e)
                }
                if (key == RepositoryKvStore.DataKeys.AudioPlayer.rawValue) {
                    kvStore.setString(obj.getString(key), RepositoryKvStore.DataKeys.AudioPlayer, true)
                    return@forEach
                }
                if (key == RepositoryKvStore.DataKeys.IgnoreStudyBooks.rawValue) {
                    kvStore.setString(obj.getString(key), RepositoryKvStore.DataKeys.IgnoreStudyBooks, true)
                    return@forEach
                }
                if (key == RepositoryKvStore.DataKeys.CompleteMissionMinute.rawValue) try {
                    kvStore.setInt(obj.getIntOrParse(key), RepositoryKvStore.DataKeys.CompleteMissionMinute, true)
                    return@forEach
                } catch (e: Throwable) {
                    Timber.e(e)
                }

                if (key == RepositoryKvStore.DataKeys.LanbelixUserGender.rawValue) {
                    kvStore.setString(obj.getString(key), RepositoryKvStore.DataKeys.LanbelixUserGender, true)
                    return@forEach
                }

                if (key == RepositoryKvStore.DataKeys.LanbelixUserNickname.rawValue) {
                    kvStore.setString(obj.getString(key), RepositoryKvStore.DataKeys.LanbelixUserNickname, true)
                    return@forEach
                }

                if (key == RepositoryKvStore.DataKeys.LanbelixUserDateOfBirth.rawValue) {
                    kvStore.setString(obj.getString(key), RepositoryKvStore.DataKeys.LanbelixUserDateOfBirth, true)
                    return@forEach
                }

                if (key == RepositoryKvStore.DataKeys.LanbelixUserLearningLanguages.rawValue) {
                    kvStore.setString(obj.getString(key), RepositoryKvStore.DataKeys.LanbelixUserLearningLanguages, true)
                    return@forEach
                }

                if (key == RepositoryKvStore.DataKeys.LanbelixUserPurpose.rawValue) {
                    kvStore.setString(obj.getString(key), RepositoryKvStore.DataKeys.LanbelixUserPurpose, true)
                    return@forEach
                }

                if (key == RepositoryKvStore.DataKeys.LanbelixUserLearningGenres.rawValue) {
                    kvStore.setString(obj.getString(key), RepositoryKvStore.DataKeys.LanbelixUserLearningGenres, true)
                    return@forEach
                }

                // A key matching none of these checks is ignored without logging.
                if (key == RepositoryKvStore.DataKeys.LanbelixUserLearningTime.rawValue) {
                    kvStore.setString(obj.getString(key), RepositoryKvStore.DataKeys.LanbelixUserLearningTime, true)
                    return@forEach
                }
            }

            ResultOfSavedResponseDataToPreference.Success
        } catch (e: Throwable) {
            // The tag applies to the next log call only, which is this error.
            Timber.tag(KvStoreResponseSaver::class.java.simpleName)
            Timber.e(e)
            ResultOfSavedResponseDataToPreference.Failure(e)
        }
    }

    companion object {

        @JvmStatic
        fun JSONObject.getBooleanOrParse(key: String): Boolean {
            try {
                return getBoolean(key)
            } catch (e: Throwable) {
                Timber.e(e)
            }
            return getString(key).toBoolean()
        }

        @JvmStatic
        fun JSONObject.getIntOrParse(key: String): Int {
            try {
                return getInt(key)
            } catch (e: Throwable) {
                Timber.e(e)
            }
            return Integer.parseInt(getString(key))
        }
    }
}
