package jp.co.valnerio.lanbelix.ui.maintenance

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import app.maintenance.MaintenanceViewModel
import app.ui.ManagedActivity
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.model.maintenance.MaintenanceMessageEntity
import jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2

/**
 * Shown while the service is in maintenance: the message and its end, and a button that starts
 * the app again from the splash screen.
 */
class MaintenanceActivity : ManagedActivity() {

    val viewModel: MaintenanceViewModel by viewModels()

    private var injected = false

    override fun inject() {
        if (!injected) {
            injected = true
            generatedComponent()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        val entity = intent.getSerializableExtra("maintenance_message_key") as MaintenanceMessageEntity?
        val message = TextView(this).apply {
            text = entity?.let { it.localizedMessage + "\n" + it.getFormattedEndDate() } ?: ""
        }
        val restart = Button(this).apply {
            setText(R.string.maintenance_restart)
            setOnClickListener {
                val intent = Intent(this@MaintenanceActivity, SplashActivityV2::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                finish()
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(message)
            addView(restart)
        })
    }
}
