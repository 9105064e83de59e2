/*
 * Exercises the download confirmation with three files: two required ones of sizes 10 and 20 and
 * one optional file of size 30. A callback records the sizes (or entities) of each download that
 * goes ahead, and the assertions read the latest record or check that there is none. Whenever a
 * dialog is expected, the main looper is idled before its buttons are read or clicked and again
 * before the result is checked.
 */
package app.lanbelix.viewflow

import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.app.AlertDialog
import app.model.BookKind
import app.permission3.DialogResult
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DownloadConfirmTest {

    /**
     * Hosts the dialogs. Injection does nothing, and an AppCompat theme is set before
     * super.onCreate so it is in place when the activity is created.
     */
    class Screen : DownloadConfirmActivity() {
        override fun inject() {}
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }
    }

    // A policy that never asks passes the required files at once; one that lets the user choose
    // offers everything (with the total size on its button) or the required files only.
    @Test
    fun thePolicyDecidesWhatTheUserIsOfferedAndWhatIsDownloaded() {
        val activity = Robolectric.buildActivity(Screen::class.java).setup().get()
        // Each pair holds the required flag and the size. The index names the SKUs S0, S1 and S2.
        val files = listOf(true to 10, true to 20, false to 30).mapIndexed { i, (required, size) ->
            ApiDownloadEntity(activity, BookKind.PDF_FREE, "S$i", required, size)
        }
        val chosen = ArrayList<List<Int>>()
        // Keeps only the sizes, so the lists compare as plain numbers. The DialogResult is
        // ignored.
        val keep = { _: DialogResult, list: List<ApiDownloadEntity> -> chosen.add(list.map { it.fileSize }); Unit }

        val silent = ApiDownloadPolicy(ApiDownloadPolicy.NoticeMessage.NO_ASK, files, null, null)
        DownloadConfirmActivity.showDownloadConfirm(activity, false, silent, keep)
        // NO_ASK shows no dialog and hands over the required files straight away: sizes 10 and 20,
        // without the optional 30.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(listOf(10, 20), chosen.last())

        // The first lambda labels the positive button with a size, as the check on its text below
        // shows.
        val asking = ApiDownloadPolicy(ApiDownloadPolicy.NoticeMessage.ALWAYS_ASK_SELECT_OPTIONAL_DL, files,
            { size -> "all $size" }, { size -> "required $size" })
        DownloadConfirmActivity.showDownloadConfirm(activity, false, asking, keep)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The label carries the total of all three files, 10 + 20 + 30 = 60, formatted by
        // formatSize.
        assertEquals("all " + DownloadConfirmActivity.formatSize(60), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Choosing everything passes all three sizes, the optional 30 included.
        assertEquals(listOf(10, 20, 30), chosen.last())
    }

    // Cancelling the bulk download's question downloads nothing.
    @Test
    fun cancellingTheQuestionDownloadsNothing() {
        val activity = Robolectric.buildActivity(Screen::class.java).setup().get()
        val files = listOf(ApiDownloadEntity(activity, BookKind.PDF_FREE, "S0", true, 10))
        val chosen = ArrayList<List<ApiDownloadEntity>>()
        // ALWAYS_ASK_BULK_DL is given only the first label lambda. confirmDownload is called
        // directly, and its second callback does nothing.
        val bulk = ApiDownloadPolicy(ApiDownloadPolicy.NoticeMessage.ALWAYS_ASK_BULK_DL, files, { size -> "all $size" }, null)
        activity.confirmDownload(bulk, { chosen.add(it) }, { })
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The negative button closes the question without calling the first callback, so nothing
        // is recorded.
        assertEquals(emptyList<List<ApiDownloadEntity>>(), chosen)
    }
}
