package navigation

import android.app.Activity
import android.content.Intent
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.addCallback
import androidx.lifecycle.LifecycleOwner
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2

object Navigator {
    /** Home is the tab screen; the screen that opens it, the splash, ends. */
    fun startHome(activity: Activity) {
        val intent = Intent(activity, LanbelixTabBarViewControllerActivityV2::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        activity.startActivity(intent)
        activity.finish()
    }
}

/** Back presses go to onBack while owner is at least started. */
fun OnBackPressedDispatcher.addBackCallback(owner: LifecycleOwner, onBack: () -> Unit) {
    addCallback(owner) { onBack() }
}
