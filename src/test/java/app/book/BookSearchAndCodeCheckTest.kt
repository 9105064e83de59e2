/*
 * Queues the book API tasks the app uses against a StubServer, blocks on each until its callback
 * fires, then reads the task's own result fields. The @Before and @After steps point AppConfig at
 * this server and drop the cached clients on both sides, so no task reuses a client built for
 * another server.
 */
package app.book

import app.bookshelf.TabScreenStart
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
import stubserver.StubServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

// The book API tasks as the app queues them: a search finds the sample catalog's book by a word of its
// keywords, and the book-code check answers a wrong code as invalid and the book's own code as valid.
@RunWith(RobolectricTestRunner::class)
class BookSearchAndCodeCheckTest {
    private val server = StubServer.start()

    @Before
    fun pointAtServer() {
        AppConfig.server = server.baseUrl
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
        TabScreenStart.dropCachedClients()
    }

    @After
    fun stopServer() {
        server.stop()
        TabScreenStart.dropCachedClients()
        // Back to no stub server and the default API base URL, so later tests do not aim at this
        // stopped one.
        AppConfig.server = null
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
    }

    /**
     * make is handed the callback that counts the latch down, and the callback's argument is
     * ignored. If the callback does not come within 20 s the assertion fails; otherwise the
     * finished task is returned for its results.
     */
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

        // Same book and device as the right code below; only the code differs.
        val wrong = run { ApplyCodeTask(repository, ApiCodeRequest("7024001", "device-1", "NOT-A-CODE"), it) }
        assertFalse(wrong.bookCodeData!!.isSuccess)
        val right = run { ApplyCodeTask(repository, ApiCodeRequest("7024001", "device-1", "LISTEN-2024"), it) }
        assertTrue(right.bookCodeData!!.isSuccess)
    }
}
