package app.common

import org.robolectric.RuntimeEnvironment
import android.content.Context
import app.error.ErrorReporter
import app.model.AppConfig
import app.model.BookKind
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppHelpersTest {

    // The key thrown by a job is read back into its level and code by the error dialog.
    @Test
    fun resultEntityKeyIsReadBackByTheErrorReporter() {
        val e = Exception(AppHelpers.buildResultEntityKey(LogLevel2.NOTICE, ErrorCode.audioError))
        assertEquals(LogLevel2.NOTICE, ErrorReporter.levelOf(e))
        assertEquals(ErrorCode.audioError, ErrorReporter.codeOf(e))
    }

    // The server setting points the base URLs at this machine.
    @Test
    fun baseUrlsFollowTheServerSetting() {
        val saved = AppConfig.server
        try {
            AppConfig.server = "http://127.0.0.1:8080/"
            assertEquals("http://127.0.0.1:8080/api.app.example/v7", AppHelpers.getApiBaseUrl())
            assertEquals("http://127.0.0.1:8080/public-html.app.example/app_server/v7-8-22/app_course/a.html", AppHelpers.getAppCourseUrl("a.html"))
        } finally {
            AppConfig.server = saved
        }
    }

    // A paid PDF lands in the SKU's pdf-payed folder, which is made on the way.
    @Test
    fun skuFileUriMakesTheSkuFolder() {
        val context: Context = RuntimeEnvironment.getApplication()
        val uri = AppHelpers.getSkuFileUri(context, BookKind.entries[12], "sku1")
        assertTrue(File(context.filesDir, "download/sku1/pdf-payed").isDirectory)
        assertEquals(File(context.filesDir, "download/" + BookKind.entries[12].path("sku1")).path, uri.path)
    }
}
