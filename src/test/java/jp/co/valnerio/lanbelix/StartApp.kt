package jp.co.valnerio.lanbelix

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start command: does the host's part and no more. It starts the app from the launcher intent
 * the manifest declares, lets the main thread run, follows each activity the app starts, and prints
 * the activity on screen with its visible texts. Run: mvn -o -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        // The system creates the manifest's content providers at process start; Robolectric only on first use.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launcher, 0).firstOrNull()?.activityInfo
        if (info == null) {
            println("the manifest declares no launcher activity")
            return
        }
        var intent: Intent? = launcher.setClassName(app, info.name)
        var screen: Activity? = null
        // Each started activity is built in turn, as the system would bring it to the front.
        while (intent != null && intent.component != null) {
            val name = intent.component!!.className
            @Suppress("UNCHECKED_CAST")
            val type = runCatching { Class.forName(name) as Class<Activity> }.getOrNull()
            if (type == null) {
                println("not in the build: $name")
                return
            }
            screen = Robolectric.buildActivity(type, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            intent = shadowOf(app).nextStartedActivity
        }
        screen ?: return
        println("screen: ${screen.javaClass.name}")
        texts(screen.window.decorView).forEach { println("  $it") }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
