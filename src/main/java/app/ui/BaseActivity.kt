/*
 * A base activity that records pause, start and destroy state in public flags and gives subclasses
 * hooks at fixed lifecycle points. setupContent runs at the end of onCreate, onVisible runs in
 * onStart, and releaseResources runs in onDestroy. It also turns the action-bar home button into
 * finish and shows UIAlert content as a non-cancelable dialog with up to three buttons.
 */
package app.ui

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog.Builder

abstract class BaseActivity : ManagedActivity() {

    @JvmField
    var isPaused: Boolean = false
    @JvmField
    var isDestroyed: Boolean = false
    @JvmField
    var isStarted: Boolean = false

    init {
        addOnContextAvailableListener(
            ActivityCallback(this, 0)
        )
        isStarted = true
    }

    open fun releaseResources() {}

    open fun setupContent() {}

    open fun onVisible() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }

        // This runs after super.onCreate and after the up arrow is enabled, so subclasses can rely
        // on both.
        setupContent()
    }

    override fun onDestroy() {
        // The flag is set before releaseResources and before super.onDestroy, so cleanup code
        // already sees the activity as destroyed.
        this.isDestroyed = true
        this.releaseResources()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Pressing home only finishes the activity. The item still goes on to super, so its result
        // is what gets returned.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        this.isPaused = true
        super.onPause()
    }

    override fun onRestart() {
        super.onRestart()
        this.isStarted = false
    }

    override fun onResume() {
        super.onResume()
        this.isPaused = false
    }

    override fun onStart() {
        super.onStart()
        // onVisible runs before isStarted is set to true, so the hook still sees the previous flag
        // value.
        onVisible()
        this.isStarted = true
    }

    final override fun onWindowFocusChanged(hasFocus: Boolean) {

    }

    fun showAlert(content: UIAlert) {
        val builder = Builder(this, 2132083630)
        val title = content.title
        val isTitleBlank = title.isBlank()
        // a blank title leaves the dialog without one
        if (!isTitleBlank) {
            builder.setTitle(title)
        }
        builder.setMessage(content.message)
        builder.setCancelable(false)
        // Only the first three actions become buttons: index 0 is positive, 1 is negative and 2 is
        // neutral. A fourth action or any later one is dropped.
        content.actions.forEachIndexed { index, item ->
            val action = item as UIAlertAction
            when (index) {
                0 -> {
                    builder.setPositiveButton(action.title, ButtonClickListener(action, 0))
                }
                1 -> {
                    builder.setNegativeButton(action.title, ButtonClickListener(action, 1))
                }
                2 -> {
                    builder.setNeutralButton(action.title, ButtonClickListener(action, 2))
                }
            }
        }
        // No dialog is created once the activity is finishing, which avoids showing it on a window
        // that is going away.
        if (!this.isFinishing) {
            builder.create().show()
        }
    }
}
