package jp.co.valnerio.lanbelix.ui.inquiry

import android.app.Dialog
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import app.bookshelf.TabScreenStart
import app.data.remote.InquiryRepository
import app.inquiry.ui.InquiryResultCallback
import app.model.AppConfig
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer

// The support inquiry: the form's checks, then the attachment's upload and the ticket that names it, from the
// name and e-mail typed under their labels.
@RunWith(RobolectricTestRunner::class)
class InquirySendTest {
    private val server = StubServer.start()

    // The screen without the app's component graph: the form comes as the app opens it.
    class Screen : InquiryActivity() {
        override fun generatedComponent(): Any = Unit
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }
    }

    // The picked picture as the media store describes it.
    class Files : android.content.ContentProvider() {
        companion object { lateinit var picture: File }
        override fun onCreate() = true
        override fun query(uri: android.net.Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            android.database.MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.Images.Media.DATA))
                .apply { addRow(arrayOf(picture.name, picture.length().toString(), picture.path)) }
        override fun getType(uri: android.net.Uri): String? = "image/png"
        override fun insert(uri: android.net.Uri, values: android.content.ContentValues?): android.net.Uri? = null
        override fun delete(uri: android.net.Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: android.net.Uri, v: android.content.ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @After
    fun stopServer() {
        server.stop()
        AppConfig.server = null
        InquiryRepository.instance = null
    }

    @Test
    fun inquiryWithAttachmentReachesSupportApi() {
        AppConfig.server = server.baseUrl
        InquiryRepository.instance = null
        val activity = Robolectric.buildActivity(Screen::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(android.R.id.content) as InquiryFragment
        val form = fragment.binding

        // Nothing filled in: the send is refused; the message check's text is the last one shown.
        form.inquiryReplyNeeded.isChecked = true
        form.submitButton.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Please enter your message.", form.errorText.text.toString())
        assertTrue(server.content.tickets.isEmpty())

        // Each field filled in under its label, as a user reads the form.
        fun under(label: TextView) = (label.parent as ViewGroup).let { it.getChildAt(it.indexOfChild(label) + 1) }
        (under(form.labelTitle) as TextView).setText("Audio stops")
        (under(form.labelText) as TextView).setText("The audio stops after a minute.")
        (under(form.inquiryParent) as Spinner).setSelection(1)
        (under(form.labelName) as TextView).setText("Taro Yamada")
        (under(form.labelParentType) as TextView).setText("A-1234")
        (under(form.labelEmail) as TextView).setText("taro@example.com")
        form.confirmInput.setText("taro@example.com")
        // The picker hands back a content URI; the form reads the file's name, size and path from it.
        val picture = File.createTempFile("screen", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        Files.picture = picture
        Robolectric.setupContentProvider(Files::class.java, "inquiry.test.files")
        InquiryResultCallback(fragment, 1).onActivityResult(android.net.Uri.parse("content://inquiry.test.files/1"))
        assertEquals(picture.name, form.fileNameInput.text.toString())
        assertTrue(fragment.viewModel.hasAttachment.value!!)
        // An attachment over 20 MB holds the send back.
        fragment.viewModel.fileSize = 20 * 1024 * 1024 + 1024
        form.submitButton.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(fragment.viewModel.fileSizeError.value!!)
        assertEquals(0, fragment.viewModel.responseCode.value)

        fragment.viewModel.fileSize = 3
        form.submitButton.performClick()

        TabScreenStart.waitFor { server.content.tickets.isNotEmpty() }
        Thread.sleep(200)
        ShadowLooper.idleMainLooper()

        val ticket = server.content.tickets.single()
        @Suppress("UNCHECKED_CAST")
        val comment = ticket["comment"] as Map<String, Any?>
        val token = (comment["uploads"] as List<*>).single()
        assertEquals(picture.name, server.content.uploads[token]!!.first)
        @Suppress("UNCHECKED_CAST")
        assertEquals(mapOf("name" to "Taro Yamada", "email" to "taro@example.com"),
            (ticket["requester"] as Map<String, Any?>).filterKeys { it in setOf("name", "email") })
        assertEquals(201, fragment.viewModel.responseCode.value)
        assertTrue(fragment.dialog!!.isShowing)
        assertTrue(fragment.viewModel.isSuccess.value!!)
    }
}
