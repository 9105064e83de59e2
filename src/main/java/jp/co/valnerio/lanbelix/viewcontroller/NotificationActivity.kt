/*
 * Never stays on screen, because each onResume calls finish. Before finishing, it starts
 * SplashActivityV2 with CLEAR_TOP and NEW_TASK flags whenever the application is not yet
 * initialized.
 */
package jp.co.valnerio.lanbelix.viewcontroller

import android.content.Intent
import base.NotificationInjector
import app.ui.ActivityCallback
import app.ui.ManagedActivity
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2

class NotificationActivity : ManagedActivity() {
    init {
        this.addOnContextAvailableListener(ActivityCallback(this, 21))
    }

    private var injected: Boolean = false
    override fun onResume() {
        super.onResume()
        
        // An application that is not a MyApplication also counts as not initialized here.
        if ((application as? MyApplication)?.initialized != true) {
            val intent = Intent(this, SplashActivityV2::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        finish()
    }

    override fun inject() {
        if (injected) {
            return
        }
        injected = true
        val injector = this.generatedComponent() as NotificationInjector
    }
}
