package app.book

import analytics.events.ServiceCache
import app.model.AppConfig
import app.requests.ApplyCodeTask
import jp.co.valnerio.lanbelix.domain.entity.ApiCodeRequest
import jp.co.valnerio.lanbelix.domain.repository.Repository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import course.CourseStoreImpl
import dagger.hilt.internal.GeneratedComponentManager
import di.AccessTokenStoreEntryPoint
import di.CourseStoreEntryPoint
import di.KvDataStoreEntryPoint
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import store.AccessTokenStoreImpl
import store.KvDataStore
import stubserver.StubServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

// The book API tasks as the app queues them: a search finds the sample catalog's book by a word of its
// keywords, and the book-code check answers a wrong code as invalid and the book's own code as valid.
@RunWith(RobolectricTestRunner::class)
@Config(application = BookSearchAndCodeCheckTest.App::class)
class BookSearchAndCodeCheckTest {
    private val server = StubServer.start()

    /** The application with the three stores the component graph hands BaseApiTask (the graph is not in the build yet). */
    class App : MyApplication(), GeneratedComponentManager<Any> {
        private val component by lazy {
            val kvStore = RepositoryKvStore(this)
            object : dagger.hilt.internal.GeneratedComponent, AccessTokenStoreEntryPoint, KvDataStoreEntryPoint, CourseStoreEntryPoint {
                override fun accessTokenStore() = AccessTokenStoreImpl(kvStore)
                override fun kvDataStore() = KvDataStore(kvStore)
                override fun courseStore() = CourseStoreImpl(kvStore)
            }
        }
        override fun generatedComponent(): Any = component
    }

    private fun resetClients() {
        ServiceCache.retrofit = null
        ServiceCache.okHttpClient = null
        ServiceCache.secondaryRetrofit = null
        ServiceCache.secondaryOkHttpClient = null
    }

    @Before
    fun pointAtServer() {
        AppConfig.server = server.baseUrl
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
        resetClients()
    }

    @After
    fun stopServer() {
        server.stop()
        resetClients()
        AppConfig.server = null
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
    }

    private fun <T : BaseApiTask> run(make: ((Any?) -> Any?) -> T): T {
        val done = CountDownLatch(1)
        val task = make { done.countDown() }
        task.execute2()
        assertTrue(done.await(20, TimeUnit.SECONDS))
        return task
    }

    @Test
    fun searchFindsTheBookAndTheCodeCheckTellsRightFromWrong() {
        val repository = Repository(RuntimeEnvironment.getApplication())

        val search = run { BookSearchTask(repository, "listening", it) }
        assertNull(search.errorCode)
        assertEquals(listOf("7024001"), search.searchResults.map { it.code1 })

        val wrong = run { ApplyCodeTask(repository, ApiCodeRequest("7024001", "device-1", "NOT-A-CODE"), it) }
        assertFalse(wrong.bookCodeData!!.isSuccess)
        val right = run { ApplyCodeTask(repository, ApiCodeRequest("7024001", "device-1", "LISTEN-2024"), it) }
        assertTrue(right.bookCodeData!!.isSuccess)
    }
}
