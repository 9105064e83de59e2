package jp.co.valnerio.lanbelix

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.bookshelf.TabScreenStart.settle
import app.bookshelf.TabScreenStart.texts
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start command: does the host's part and no more. It starts the app from the launcher intent
 * the manifest declares, lets the main thread run, follows each activity the app starts, and prints
 * each with its visible texts. Where the app waits on the user, the user allows what a permission
 * dialog asks and presses the one button of a screen opened for a result. Run: mvn -o -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        createManifestProviders(app)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launcher, 0).firstOrNull()?.activityInfo
        if (info == null) {
            println("the manifest declares no launcher activity")
            return
        }
        var intent: Intent? = launcher.setClassName(app, info.name)
        // Each started activity is built in turn, as the system would bring it to the front, and printed.
        while (intent != null && intent.component != null) {
            val screen = show(intent) ?: return
            // Robolectric lists each start twice (started, and started for a result); the starts are read once,
            // from the second list, where a start for a result has a request code of 0 or more.
            val started = nextStart(screen)
            // A screen the app waits on for a result: the user presses its one button, and the system
            // hands the result back.
            val forResult = started?.takeIf { it.requestCode >= 0 }
            if (forResult != null) {
                val waiting = show(forResult.intent) ?: return
                buttons(waiting.window.decorView).singleOrNull()?.performClick()
                settle()
                answerPermissionRequest(waiting)
                shadowOf(screen).receiveResult(forResult.intent, shadowOf(waiting).resultCode, shadowOf(waiting).resultIntent)
                settle()
            }
            intent = (if (forResult != null) nextStart(screen) else started)?.intent
        }
    }

    private fun nextStart(screen: Activity) =
        generateSequence { shadowOf(screen).nextStartedActivityForResult }.firstOrNull { it.intent.component != null }

    private fun show(intent: Intent): Activity? {
        val name = intent.component!!.className
        @Suppress("UNCHECKED_CAST")
        val type = runCatching { Class.forName(name) as Class<Activity> }.getOrNull()
        if (type == null) {
            println("not in the build: $name")
            return null
        }
        val screen = Robolectric.buildActivity(type, intent).setup().get()
        settle()
        answerPermissionRequest(screen)
        println("screen: $name")
        texts(screen.window.decorView).forEach { println("  $it") }
        return screen
    }

    // The system's permission dialog, where the user answers Allow.
    private fun answerPermissionRequest(screen: Activity) {
        val request = shadowOf(screen).lastRequestedPermission ?: return
        val granted = IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted)
        settle()
    }

    private fun buttons(view: View): List<Button> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is Button -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }
}
