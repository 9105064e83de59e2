/*
 * Shows InquiryFragment as the whole screen and wires the activity into Hilt by hand. A lazily
 * created ActivityComponentManager supplies the generated component and the
 * SavedStateHandleHolder. The holder is set up in onCreate and cleared in onDestroy. The ViewModel
 * factory is wrapped by Hilt's activity factory. Every touch also hides the soft keyboard while
 * any view has focus.
 */
package jp.co.valnerio.lanbelix.ui.inquiry

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.ui.ActivityCallback
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager

/**
 * A layout id of 0 means no content view is set, so the fragment placed in android.R.id.content is
 * the entire UI.
 */
open class InquiryActivity : AppCompatActivity(0), GeneratedComponentManager<Any> {

    private var componentHolder: SavedStateHandleHolder? = null

    @Volatile
    private var component: ActivityComponentManager? = null
    private val componentLock = Any()
    var injected = false

    init {
        // Registered in init so it runs when the context first becomes available, before the rest
        // of onCreate.
        addOnContextAvailableListener(ActivityCallback(this, 14))
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // This fires for every touch, even one on the focused field itself. The event is still
        // dispatched normally afterwards.
        if (this.currentFocus != null) {
            val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(this.currentFocus!!.windowToken, 0)
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun generatedComponent(): Any {
        return getComponent().generatedComponent()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        val activityDefaultProvider: ViewModelProvider.Factory = super.defaultViewModelProviderFactory
        return DefaultViewModelFactories.getActivityFactory(this, activityDefaultProvider)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The form is the screen's one fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, InquiryFragment()).commit()
        }
        // If the application is not Hilt-generated, componentHolder stays null and onDestroy has
        // nothing to clear.
        if (application is GeneratedComponentManager<*>) {
            val viewModelCreationExtras = getComponent().savedStateHandleHolder
            componentHolder = viewModelCreationExtras
            // An invalid holder has no extras yet, so it gets this activity's defaults before any
            // SavedStateHandle-backed ViewModel is created.
            if (viewModelCreationExtras.isInvalid) {
                viewModelCreationExtras.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        componentHolder?.let {
            it.clear()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // After finishing on Home, control still falls through to super, and its result is
            // returned.
            android.R.id.home -> finish()
            else -> {}
        }

        return super.onOptionsItemSelected(item)
    }

    fun getComponent(): ActivityComponentManager {
        // Double-checked locking on the volatile field creates exactly one manager, even when
        // threads race.
        if (component == null) {
            synchronized(componentLock) {
                if (component == null) {
                    component = ActivityComponentManager(this)
                }
            }
        }
        return component as ActivityComponentManager
    }

}
