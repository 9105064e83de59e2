package app.marksheet

import app.data.remote.JsonSerializer
import app.model.AppConfig
import app.model.BookKind
import app.storage.CacheDirectory
import app.storage.FileSaver
import app.util2.ConfigValueProvider
import cache.FileCacheChecker
import java.io.File
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.network.request.book.PostBookDataApiRequestImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import util.Unzipper
import widgets.IconButtonHost

/** A book's mark sheet: fetched as a zip through the book-data API, unpacked, read; then read from the kept file. */
@RunWith(RobolectricTestRunner::class)
class MarkSheetLoadTest {
    private val server = StubServer.start()

    @After
    fun stop() {
        server.stop()
        AppConfig.server = null
    }

    @Test
    fun markSheetIsDownloadedUnzippedAndRead() = runBlocking {
        AppConfig.server = server.baseUrl
        // A client another test built for its own stub server is not reused.
        analytics.events.ServiceCache.retrofit = null
        analytics.events.ServiceCache.okHttpClient = null
        val app = RuntimeEnvironment.getApplication()
        val files = CacheDirectory(File(app.filesDir, "sheets"))
        val downloader = MarkSheetDownloader(
            files, PostBookDataApiRequestImpl.create(Repository(app)),
            FileSaver(JsonSerializer(IconButtonHost.buildMoshi())), FileCacheChecker(), Unzipper()
        )
        val loader = MarkSheetBinding(ConfigValueProvider(27), files, FileCacheChecker(), downloader)

        val data = MarkSheetDataLoadJob(loader, "7024001").invoke()!!
        assertEquals("7024001-1-1", data.title[0].subtitleList[0].subtitleUniqueCode)
        val json = files.fileFor(BookKind.MARK_SHEET_JSON, "7024001")
        assertTrue(json.exists())
        assertTrue(!files.fileFor(BookKind.MARK_SHEET_JSON_ZIP, "7024001").exists())

        // the kept file is read again without the server; a sheet the server lacks gives null
        server.stop()
        assertEquals(data.item.keys, MarkSheetDataLoadJob(loader, "7024001").invoke()!!.item.keys)
        assertNull(MarkSheetDataLoadJob(loader, "9999999").invoke())
    }
}
