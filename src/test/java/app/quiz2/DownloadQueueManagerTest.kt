/*
 * Runs a DownloadQueueManager with a real DownloadManager against a StubServer. Two audio entities
 * for one book are enqueued in LISTEN_ALL mode. The test waits on a CountDownLatch that the
 * completed, error or queue-key-error callback releases. result records the value the callback was
 * given, so a failure shows the exception instead of the expected pair. Afterwards each track must
 * exist on disk with content.
 */
package app.quiz2

import app.common.AppHelpers
import app.model.AppConfig
import app.model.AudioKind
import app.quiz.DownloadManager
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.repository.Repository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DownloadQueueManagerTest {
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        // The server is started before each test and AppConfig is pointed at it before any client
        // is built.
        server = StubServer.start()
        AppConfig.server = server.baseUrl
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
        analytics.events.ServiceCache.retrofit = null // built again on this server's address
    }

    @After
    fun stopServer() = server.stop()

    // A queue of the sample book's two free audio tracks asks book/data for each file's URL,
    // fetches both from the content server, and reports the book's queue complete.
    @Test
    fun aBookQueueFetchesTheSampleBooksFiles() {
        val context = RuntimeEnvironment.getApplication()
        val repository = Repository(context)
        repository.initialize { }
        val downloads = DownloadQueueManager(repository, DownloadManager(repository))
        // A count of one lets the first terminal callback, success or failure, release the wait.
        val done = CountDownLatch(1)
        var result: Any? = null
        downloads.listener = object : ListenCallback {
            override fun onDownloadCompleted(alcSkuId: String, type: ListenMode) { result = alcSkuId to type; done.countDown() }
            override fun onDownloadError(alcSkuId: String, type: ListenMode, err: Exception) { result = err; done.countDown() }
            override fun onProgress(alcSkuId: String, type: ListenMode, progress: Float) {}
            override fun onQueueKeyError(e: Exception) { result = e; done.countDown() }
        }
        val tracks = listOf("track01.wav", "track02.wav")
        downloads.enqueue("7024001", ListenMode.LISTEN_ALL,
            tracks.map { ApiDownloadEntity(context, AudioKind.AUDIO, "7024001", it, true, 1) }, null)

        // If await returns false, no terminal callback came within 20 seconds.
        assertTrue(done.await(20, TimeUnit.SECONDS))
        // The pair holds the book id and mode from onDownloadCompleted. Any error callback would
        // have stored an exception here instead.
        assertEquals("7024001" to ListenMode.LISTEN_ALL, result)
        tracks.forEach {
            // Each file path is rebuilt from the same kind, book id and file name that the
            // entities were enqueued with.
            val file = File(AppHelpers.getTargetFileUri(context, AudioKind.AUDIO, "7024001", it).path!!)
            assertTrue("$file", file.length() > 0)
        }
    }
}
