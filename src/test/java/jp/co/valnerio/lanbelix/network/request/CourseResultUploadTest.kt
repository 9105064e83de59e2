/*
 * Signs in a course user against a stub server, then posts two results through CourseUnitsRemote
 * and checks the replies. Setup and teardown both point AppConfig at the right addresses and drop
 * cached clients, so no client built for another server is reused. The login has to run before the
 * posts, because the remote sends what the login saved.
 */
package jp.co.valnerio.lanbelix.network.request

import app.bookshelf.TabScreenStart
import app.model.AppConfig
import auth.unlimited.UnlimitedUserLoginUseCaseImpl
import com.braze.Braze
import jp.co.valnerio.lanbelix.domain.entity.CourseResult
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.network.module.NetworkClientModule
import jp.co.valnerio.lanbelix.network.request.unlimited.PostUnlimitedUserLoginRequestBody
import jp.co.valnerio.lanbelix.network.request.unlimited.PostUnlimitedUserLoginRequestImpl
import jp.co.valnerio.lanbelix.network.request.unlimited.UnlimitedUserService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import user.BoocoUserIdProvider
import userdata.SaveUserDataUseCaseImpl
import widgets.IconButtonHost

// A course unit's quiz score, posted as the course quiz posts it (CourseResult's server form through
// CourseUnitsRemote, with the signed-in course user's token), reaches the server; the reply carries the
// user's missions, and the rank only when this score reached a new one (the rank-up page's data).
@RunWith(RobolectricTestRunner::class)
class CourseResultUploadTest {
    /**
     * A fresh server is started for each test instance.
     */
    private val server = StubServer.start()

    @Before
    fun pointAtServer() {
        AppConfig.server = server.baseUrl
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
        // Cached clients are dropped after the address change, so they are rebuilt against this
        // server.
        TabScreenStart.dropCachedClients()
    }

    @After
    fun stopServer() {
        server.stop()
        // They are dropped again on teardown, so a later test cannot pick up clients built for
        // this stopped server.
        TabScreenStart.dropCachedClients()
        AppConfig.server = null
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
    }

    @Test
    fun scoreReachesTheServerAndOnlyANewRankComesBack() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val repository = Repository(app)
        val kvStore = repository.kvStore
        val moshi = IconButtonHost.buildMoshi()
        // This client is built after pointAtServer has run, so it targets the stub server.
        val retrofit = NetworkClientModule.provideRetrofitForLanbelixApiV2WithSimple(moshi, NetworkClientModule.provideOkhttpClientForApiV2WithSimple(moshi))
        // The login's result is not checked here, and the assertions below rely on it having
        // succeeded.
        UnlimitedUserLoginUseCaseImpl(
            Braze.getInstance(app), kvStore, SaveUserDataUseCaseImpl(kvStore),
            PostUnlimitedUserLoginRequestImpl(retrofit.create(UnlimitedUserService::class.java), BoocoUserIdProvider(kvStore)),
        ).login(PostUnlimitedUserLoginRequestBody("learner@example.com", "auth0-token", "UC-SAMPLE-001", 42.0))

        val remote = CourseUnitsRemote(repository)
        // The first post is expected to clear mission 1 and carry a rank; first{} throws if no
        // mission with id 1 comes back.
        val first = remote.execResult(CourseResult("p1", "7024001", "1", 90.0, "20261216000000", 120).getCourseResultForServer())
        assertTrue(first.isSuccessful)
        assertTrue(first.body()!!.mission.first { it.mission_id == 1 }.clear_flag)
        assertEquals("レギュラー", first.body()!!.rank?.rank_type)

        // The second post is in the same course and still succeeds, but its rank must be null
        // because it reached no new rank.
        val second = remote.execResult(CourseResult("p1", "7024001", "2", 40.0, "20261216000100", 60).getCourseResultForServer())
        assertTrue(second.isSuccessful)
        assertNull(second.body()!!.rank)
    }
}
