package app.bookshelf

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import analytics.events.MicroCmsClient
import analytics.events.ServiceCache
import jp.co.valnerio.lanbelix.ui.toc.walkthrough.WalkthroughActivity
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2
import org.junit.Assert.assertEquals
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

    /** Lets the main thread and its clock run until [done] holds, for at most 20 s (the test's assertion then tells). */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** The tab screen's controller, for a test that leaves it for another screen and comes back (pause, resume). */
    lateinit var controller: ActivityController<LanbelixTabBarViewControllerActivityV2>

    // The clients are cached in statics, which outlive the stub server of an earlier test.
    fun dropCachedClients() {
        ServiceCache.retrofit = null
        ServiceCache.okHttpClient = null
        ServiceCache.secondaryRetrofit = null
        ServiceCache.secondaryOkHttpClient = null
        MicroCmsClient.newsService = null
    }

    /** [launch]: the Intent the splash is started with (the launcher's, or a link's). */
    fun start(launch: Intent = Intent(Intent.ACTION_MAIN)): LanbelixTabBarViewControllerActivityV2 {
        dropCachedClients()
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashActivityV2::class.java, launch).setup().get()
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

    /** The tab screen from the Intent the splash builds, without the splash's start-up steps: a new user on the free plan, no trial started. */
    fun startFree(): LanbelixTabBarViewControllerActivityV2 {
        val app = RuntimeEnvironment.getApplication()
        controller = Robolectric.buildActivity(LanbelixTabBarViewControllerActivityV2::class.java,
            Intent(app, LanbelixTabBarViewControllerActivityV2::class.java)).setup()
        return controller.get().also { settle() }
    }

    /** The walkthrough the tab screen opens on a first start, left with its OK (its plain close). */
    fun pastWalkthrough(tab: LanbelixTabBarViewControllerActivityV2): LanbelixTabBarViewControllerActivityV2 {
        val walkthrough = shadowOf(tab).nextStartedActivityForResult.intent
        assertEquals(WalkthroughActivity::class.java.name, walkthrough.component!!.className)
        shadowOf(tab).receiveResult(walkthrough, Activity.RESULT_OK, Intent().putExtra("closeInitialGuidance", true))
        settle()
        return tab
    }

    /** The texts a view tree shows (visible, not blank). */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The first view of [type] in the tree that passes [test]. */
    fun <T : View> find(view: View, type: Class<T>, test: (T) -> Boolean): T? = when {
        type.isInstance(view) && test(type.cast(view)!!) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type, test) }
        else -> null
    }

    /** The texts a Compose screen shows, from its semantics tree. */
    fun composeTexts(view: View): List<String> = layOut(view).let { composeNodes(view, merged = false).flatMap { it.texts() } }

    /**
     * The semantics nodes of the Compose screens in a view tree, as Compose's test APIs see them: without the
     * nodes a lazy list deactivated and keeps for reuse (not shown). In the merged tree a clickable row holds its texts.
     */
    fun composeNodes(view: View, merged: Boolean = true): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = merged)
        is ViewGroup -> (0 until view.childCount).flatMap { composeNodes(view.getChildAt(it), merged) }
        else -> emptyList()
    }

    fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /** A user's tap on the Compose node that shows [text] and takes clicks. */
    fun composeTap(view: View, text: String) {
        layOut(view)
        composeNodes(view).first { text in it.texts() && it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    // Robolectric draws no frames, and a lazy list lays out what changed in it only on the next frame: measure
    // and lay out the Compose screens as that frame would (as Compose's own test APIs do before reading them).
    @OptIn(ExperimentalComposeUiApi::class)
    private fun layOut(view: View) {
        if (view is ViewRootForTest) view.measureAndLayoutForTest()
        if (view is ViewGroup) (0 until view.childCount).forEach { layOut(view.getChildAt(it)) }
    }
}
