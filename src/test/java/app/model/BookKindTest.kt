/*
 * Checks where AppHelpers puts each kind's file for one SKU. Paid PDFs go under the download
 * directory, quiz zips under the temp directory, and mark sheets into a folder named marksheet,
 * while quiz images go under the cache directory.
 */
package app.model

import org.robolectric.RuntimeEnvironment
import android.content.Context
import app.common.AppHelpers
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookKindTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    // AppHelpers picks the base folder and the SKU folder by ordinal; each kind's path must land inside
    // the SKU folder that AppHelpers makes for it.
    @Test
    fun skuFilesLandInTheFolderTheirOrdinalNames() {
        val pdf = File(AppHelpers.getSkuFileUri(context, BookKind.PDF_PAYED, "sku1").path!!)
        // Only the parent folder is compared; the file's own name isn't checked.
        assertEquals(File(AppHelpers.getDownloadDirectory(context), "sku1/pdf-payed"), pdf.parentFile)

        val quizZip = File(AppHelpers.getSkuFileUri(context, BookKind.QUIZ_ZIP_FREE, "sku1").path!!)
        assertEquals(File(AppHelpers.getTempDirectory(context), "sku1/quiz-free"), quizZip.parentFile)

        val markSheet = File(AppHelpers.getSkuFileUri(context, BookKind.MARK_SHEET_JSON, "sku1").path!!)
        // For the mark sheet only the folder's name is checked, not the base directory it sits in.
        assertEquals("marksheet", markSheet.parentFile!!.name)

        val image = File(AppHelpers.getTargetFileUri(context, AudioKind.QUIZ_IMAGE, "sku1", "q1.png").path!!)
        // The audio-kind path is compared whole, file name included:
        // cacheDir/sku1/quiz/image/q1.png.
        assertEquals(File(context.cacheDir, "sku1/quiz/image/q1.png"), image)
    }
}
