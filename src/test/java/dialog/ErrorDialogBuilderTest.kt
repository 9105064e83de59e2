/*
 * Checks that ErrorDialogBuilder picks its title and message from the error it is given, reading
 * both back from the views of the dialog it shows.
 */
package dialog

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.error.errorMessage
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import jp.co.valnerio.lanbelix.R
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import retrofit2.HttpException
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class ErrorDialogBuilderTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
        // The theme is set on the controller's activity before setup runs onCreate, so it applies
        // to the activity and to the dialogs it inflates.
        it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
    }.setup().get()

    private fun shownTexts(error: Throwable): Pair<String, String?> {
        // Each call builds and shows a new non-cancelable dialog, which getLatestDialog then
        // returns.
        ErrorDialogBuilder(activity).apply { setError(error); cancelable = false }.show()
        val dialog = ShadowDialog.getLatestDialog()
        // alertTitle is the AppCompat dialog's title view; the title must exist, hence !!.
        val title = dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()
        // The message view may be absent, so a dialog without one yields null for the message.
        val message = dialog.findViewById<TextView>(android.R.id.message)?.text?.toString()
        return title to message
    }

    @Test
    fun errorCodeChoosesTitleAndMessage() {
        // A server answering 503 is maintenance.
        val maintenance = HttpException(Response.error<Any>(503, "".toResponseBody()))
        // The 503 status is the only thing marking this error, since its body is empty.
        assertEquals(
            activity.getString(R.string.error_maintenance_title) to activity.getString(R.string.error_maintenance_message),
            shownTexts(maintenance)
        )
        // An app error that stopped the work gets the default title and the "restart" message.
        val danger = Exception(errorMessage(LogLevel2.DANGER, ErrorCode.filePDFIsNotExists))
        // Here nothing is an HTTP status: the choice rests on the DANGER level and the code
        // carried in the exception's message.
        assertEquals(
            activity.getString(R.string.error_title_default) to activity.getString(R.string.error_danger_message),
            shownTexts(danger)
        )
    }
}
