/*
 * Sends a CourseStudyTime through StudyTimeManager.sendCourseStudyTime to a StubServer, twice. The
 * first send has no course user. The second comes after logging in at the stub's unlimited-user
 * endpoint and storing the returned user id and tokens in the KV store. Before the first call,
 * AppConfig's server and API base URL point at the stub and cached clients are dropped. The @After
 * method restores both, so later tests don't inherit the stub address. send turns the asynchronous
 * callback into a return value.
 */
package app.quiz

import app.bookshelf.TabScreenStart
import app.model.AppConfig
import app.userid.LoadLanbelixUserIdUseCase
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.domain.entity.CourseStudyTime
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class StudyTimeUploadTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own started server.
     */
    private val server = StubServer.start()

    @After
    fun stopServer() {
        server.stop()
        // Clients are dropped again so the next test builds them against the restored address, not
        // the stopped stub.
        TabScreenStart.dropCachedClients()
        AppConfig.server = null
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
    }

    // A course unit's study time goes up with the signed-in course user's token; without a course
    // user the server refuses it and the callback gets the error.
    @Test
    fun aCourseStudyTimeIsUploadedForTheSignedInUser() {
        AppConfig.server = server.baseUrl
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
        TabScreenStart.dropCachedClients()
        val app = RuntimeEnvironment.getApplication()
        val repository = Repository(app)
        repository.initialize { }
        val manager = StudyTimeManager(repository, LoadLanbelixUserIdUseCase(RepositoryKvStore(app)))
        val studyTime = CourseStudyTime(participateId = "p1", alcSkuId = "7024001", unitIdx = "1", timeSec = 120)

        // No course id or token is stored yet, so the callback gets a non-null error.
        assertNotNull(send(manager, studyTime))

        val body = """{"email":"learner@example.com","auth0Token":"t","unlimitedContractCode":"UC-SAMPLE-001","unlimitedUserId":42}"""
        val tokens = OkHttpClient().newCall(
            Request.Builder().url(server.v2Url + "unlimited-user/login").post(body.toRequestBody("application/json".toMediaType())).build()
        ).execute().use { JSONObject(it.body!!.string()) }
        // This is a separate RepositoryKvStore on the same application. The second send succeeds,
        // so the manager sees values written through it.
        val kvStore = RepositoryKvStore(app)
        kvStore.setString(tokens.getString("userId"), DataKeys.CourseUserId)
        kvStore.setString(tokens.getString("accessToken"), DataKeys.CourseAccessToken)
        kvStore.setString(tokens.getString("refreshToken"), DataKeys.CourseRefreshToken)
        // A null callback value means the upload was accepted.
        assertEquals(null, send(manager, studyTime))
    }

    private fun send(manager: StudyTimeManager, studyTime: CourseStudyTime): Any? {
        // Unit marks "not called yet", because null is itself a callback value meaning success.
        var result: Any? = Unit
        manager.sendCourseStudyTime(studyTime) { result = it }
        // waitFor polls until the callback has replaced the Unit marker.
        TabScreenStart.waitFor { result != Unit }
        return result
    }
}
