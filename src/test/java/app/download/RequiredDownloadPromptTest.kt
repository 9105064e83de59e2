package app.download

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

// The required-download prompt that a book's audio list shows before it downloads: with required
// files it asks first, and its download button hands on only the required files; with none it goes on at once.
@RunWith(RobolectricTestRunner::class)
class RequiredDownloadPromptTest {
    /** A screen of the app (they all extend ReviewActivity); its component injection has nothing to do here. */
    class Host : ReviewActivity() {
        override fun inject() {}
    }

    private fun download(host: Host, required: Boolean) =
        ApiDownloadEntity(host).apply { this.required = required; fileSize = 2048 }

    @Test
    fun asksForRequiredFilesAndHandsOnOnlyThose() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val required = listOf(download(host, true), download(host, true))
        val policy = ApiDownloadPolicy(ApiDownloadPolicy.NoticeMessage.ALWAYS_ASK_IGNORE_OPTIONAL_DL,
            required + download(host, false), null, null)

        var chosen: List<ApiDownloadEntity>? = null
        var skipped = false
        DownloadDialogs.checkRequiredDownloads(host, policy, { chosen = it }, { skipped = true })
        shadowOf(Looper.getMainLooper()).idle()

        val dialog: AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()
        assertNotNull(dialog)
        dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // (ApiDownloadEntity's equality looks at its context alone, so the items are compared by identity.)
        assertEquals(2, chosen!!.size)
        assertTrue(chosen!!.zip(required).all { (a, b) -> a === b })

        chosen = null
        DownloadDialogs.checkRequiredDownloads(host,
            ApiDownloadPolicy(ApiDownloadPolicy.NoticeMessage.ALWAYS_ASK_IGNORE_OPTIONAL_DL, listOf(download(host, false)), null, null),
            { chosen = it }, { skipped = true })
        assertTrue(skipped)
        assertEquals(null, chosen)
    }
}
