package app.permission3

import android.os.Bundle
import android.os.Looper
import app.ui.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The plain Application: the indicator needs no component graph.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class IndicatorTest {

    class Screen : BaseActivity() {
        override fun inject() {}
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }
    }

    // The first operation opens the loading indicator and may go on (true); a second one while it
    // shows is refused (false); once dismissed, the next operation gets a fresh indicator.
    @Test
    fun oneOperationHoldsTheIndicatorAtATime() {
        val activity = Robolectric.buildActivity(Screen::class.java).setup().get()
        val answers = ArrayList<Boolean>()
        PermissionDialogs.withIndicatorState(activity, "downloading") { answers.add(it) }
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(PermissionDialogs.findIndicator(activity, false))
        PermissionDialogs.withIndicatorState(activity, "downloading") { answers.add(it) }
        assertEquals(listOf(true, false), answers)

        PermissionDialogs.dismissIndicator(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(PermissionDialogs.findIndicator(activity, true))
        PermissionDialogs.withIndicatorState(activity, "downloading") { answers.add(it) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, false, true), answers)
    }
}
