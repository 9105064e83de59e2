package app.bookshelf

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import analytics.events.ServiceCache
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app's start as LaunchTest runs it (splash, privacy agreement) up to the tab screen, on StubServerApp. */
object TabScreenStart {
    // Background steps post back to the main thread; idleFor lets the screens' endless animations run by frames.
    fun settle() = repeat(50) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(100)
    }

    /** The tab screen's controller, for a test that leaves it for another screen and comes back (pause, resume). */
    lateinit var controller: ActivityController<LanbelixTabBarViewControllerActivityV2>

    fun start(): LanbelixTabBarViewControllerActivityV2 {
        // The clients are cached in statics, which outlive the stub server of an earlier test.
        ServiceCache.retrofit = null
        ServiceCache.okHttpClient = null
        ServiceCache.secondaryRetrofit = null
        ServiceCache.secondaryOkHttpClient = null
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashActivityV2::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(splash).nextStartedActivityForResult
        splash.onRequestPermissionsResult(10, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_GRANTED))
        settle()
        shadowOf(splash).receiveResult(shadowOf(splash).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        settle()
        val tab = generateSequence { shadowOf(app).nextStartedActivity }.toList()
            .single { it.component?.className == LanbelixTabBarViewControllerActivityV2::class.java.name }
        controller = Robolectric.buildActivity(LanbelixTabBarViewControllerActivityV2::class.java, tab).setup()
        return controller.get().also { settle() }
    }

    /** The texts a Compose screen shows, from its semantics tree. */
    fun composeTexts(view: View): List<String> = when (view) {
        is ViewRootForTest -> nodeTexts(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { composeTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodeTexts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { nodeTexts(it) }
}
