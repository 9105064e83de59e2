/*
 * Exercises BookUsageManager.refreshUsage, taken from the application's userDataService, against a
 * StubServer where a library course user is signed in. signIn points AppConfig at the stub, sets
 * the region, logs in and stores the tokens, and stopServer undoes each of these. The test saves a
 * quiz usage locally and refreshes twice. It then wipes the local usage and refreshes again to
 * pull the usage back. refresh waits for the callback and returns its error and difference as a
 * pair.
 */
package app.quiz2

import app.bookshelf.TabScreenStart
import app.model.AppConfig
import app.model.Logger
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.QuizEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizSelectionAndAnserEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizUsageEntity
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys
import jp.co.valnerio.lanbelix.realm.models.DBQuizEntity
import jp.co.valnerio.lanbelix.realm.models.DBQuizUsageEntity
import java.util.Date
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class QuizUsageSyncTest {
    /**
     * Each test instance starts its own server, so a fresh stub serves every test.
     */
    private val server = StubServer.start()

    @Before
    fun signIn() {
        AppConfig.server = server.baseUrl
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
        // Cached clients are dropped so they are rebuilt against the stub's address.
        TabScreenStart.dropCachedClients()
        // The course user u42 signs in as an unlimited user of the sample contract (a library user).
        AppConfig.defaultRegion = Logger.TO_B_LIBRARY
        val body = """{"email":"learner@example.com","auth0Token":"t","unlimitedContractCode":"UC-SAMPLE-001","unlimitedUserId":42}"""
        val tokens = OkHttpClient().newCall(
            Request.Builder().url(server.v2Url + "unlimited-user/login").post(body.toRequestBody("application/json".toMediaType())).build()
        ).execute().use { JSONObject(it.body!!.string()) }
        // The ids and tokens come from the stub's login reply and are stored under the course keys
        // before any test body runs.
        val kvStore = RepositoryKvStore(RuntimeEnvironment.getApplication())
        kvStore.setString(tokens.getString("userId"), DataKeys.CourseUserId)
        kvStore.setString(tokens.getString("accessToken"), DataKeys.CourseAccessToken)
        kvStore.setString(tokens.getString("refreshToken"), DataKeys.CourseRefreshToken)
    }

    @After
    fun stopServer() {
        server.stop()
        TabScreenStart.dropCachedClients()
        AppConfig.server = null
        // Region and server go back to TO_C and null so other tests start from those defaults.
        AppConfig.defaultRegion = Logger.TO_C
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
    }

    // A quiz answered on this device and unknown to the server is the difference of the refresh: it is
    // sent, and the server then holds it, so the next refresh finds nothing left to sync.
    @Test
    fun aLocalQuizUsageIsSentAndTheNextRefreshFindsNoDifference() {
        // The service exposes its repository and usageStore, so the test writes to the same
        // database the sync reads.
        val usages = (RuntimeEnvironment.getApplication() as MyApplication).userDataService
        usages.repository.initialize { }
        // The usage hangs off the quiz row's usage field, so the quiz row must exist before
        // results are saved.
        usages.repository.database.runInTransaction({ DBQuizEntity(id = "7024001_3", alcSkuId = "7024001") }, false)
        usages.usageStore.saveQuizResults(listOf(QuizSelectionAndAnserEntity(QuizEntity(alcSkuId = "7024001", quizId = 3))))

        val first = refresh(usages)
        assertNull(first.first)
        // The first refresh's difference holds QuizUsageEntity items. Quiz 3, saved only locally,
        // is what gets sent.
        assertEquals(listOf(3), (first.second as List<*>).map { (it as QuizUsageEntity).quizId })
        // Once the server holds quiz 3, the second refresh has nothing left to sync.
        assertEquals(listOf<Any>(), refresh(usages).second)

        // A second device of the same user, with the quiz but no usage of its own, gets the row down.
        usages.repository.database.runInTransaction({ realm ->
            realm.delete(DBQuizUsageEntity::class.java)
            // Both the usage rows and the quiz's link to them are cleared, leaving the quiz as a
            // device without any usage would have it.
            usages.repository.database[DBQuizEntity::class.java, "id", "7024001_3"]!!.usage = null
        }, true)
        // This time the difference is the row brought down from the server.
        assertEquals(listOf(3), (refresh(usages).second as List<*>).map { (it as QuizUsageEntity).quizId })
        // Date(0) asks for usages since the epoch, so the downloaded row must now be stored
        // locally.
        assertEquals(listOf(3), usages.usageStore.getQuizUsages("7024001", Date(0)).map { it.quizId })
    }

    private fun refresh(usages: BookUsageManager): Pair<Any?, Any?> {
        // result stays null until the callback fires. The later result!! relies on waitFor
        // returning only after it is set.
        var result: Pair<Any?, Any?>? = null
        usages.refreshUsage("7024001") { error, difference -> result = error to difference }
        TabScreenStart.waitFor { result != null }
        return result!!
    }
}
