package jp.co.valnerio.lanbelix.ui.toc.walkthrough

import android.app.Activity
import android.content.pm.PackageManager
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.bookshelf.TabScreenStart
import app.bookshelf.TabScreenStart.settle
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.common.MyApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The walkthrough the tab screen opens on a first start: its pages lead to the trial pages, whose
// last one closes it with the book-top flag.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class WalkthroughTest {

    private fun nodes(activity: Activity): List<SemanticsNode> {
        val compose = (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0)
        fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { walk(it) }
        return walk((compose as ViewRootForTest).semanticsOwner.rootSemanticsNode)
    }

    private fun tap(activity: Activity, text: String) {
        nodes(activity).first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } &&
            node.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    @Test
    fun theWalkthroughEndsOnTheTrialPages() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val tab = TabScreenStart.startFree()
        val started = shadowOf(tab).nextStartedActivityForResult.intent
        assertEquals(WalkthroughActivity::class.java.name, started.component!!.className)
        val walkthrough = Robolectric.buildActivity(WalkthroughActivity::class.java, started).setup().get()
        settle()

        tap(walkthrough, app.getString(0x7f1403cb))
        // The push page asks for the notification permission; either answer goes on.
        tap(walkthrough, "Skip")
        val asked = shadowOf(walkthrough).lastRequestedPermission
        walkthrough.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        settle()
        // The attribute pages and the end page, then the two trial pages.
        repeat(5) { tap(walkthrough, "Skip") }

        assertTrue(walkthrough.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(walkthrough).resultCode)
        assertTrue(shadowOf(walkthrough).resultIntent.getBooleanExtra("closeInitialGuidanceToBookTop", false))
    }
}
