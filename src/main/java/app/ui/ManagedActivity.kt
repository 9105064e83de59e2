/*
 * An activity base that holds the Hilt ActivityComponentManager and creates it lazily. It serves
 * the generated component, swaps in Hilt's view model factory and connects the
 * SavedStateHandleHolder. onCreate attaches that holder only when the application is a generated
 * component manager, and onDestroy clears it.
 */
package app.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import androidx.appcompat.app.AppCompatActivity

abstract class ManagedActivity : AppCompatActivity(), GeneratedComponentManager<Any?> {

    /**
     * It is marked volatile so the unlocked first check in getWrapper sees a fully built manager.
     */
    @Volatile
    @JvmField
    var wrapper: ActivityComponentManager? = null
    @JvmField
    val componentMonitor = Any()
    @JvmField
    var viewModelLifecycle: SavedStateHandleHolder? = null

    init {
        addOnContextAvailableListener(ActivityCallback(this, 1))
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        val defaultViewModelProviderFactory = super.defaultViewModelProviderFactory
        // The returned factory wraps the default one and adds keys and a builder from the app
        // component (its activity entry point).
        return DefaultViewModelFactories.getActivityFactory(this, defaultViewModelProviderFactory)
    }

    fun getWrapper(): ActivityComponentManager {
        // This is double-checked locking on componentMonitor: only one manager is ever created,
        // even when several threads call at once, and later calls skip the lock.
        if (this.wrapper == null) {
            synchronized(this.componentMonitor) {
                if (this.wrapper == null) {
                    this.wrapper = ActivityComponentManager(this)
                }
            }
        }
        return this.wrapper!!
    }

    abstract fun inject()

    final override fun generatedComponent(): Any? {
        return this.getWrapper().generatedComponent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the application is not a generated component manager, viewModelLifecycle stays null
        // and onDestroy skips the clear.
        if (this.getApplication() is GeneratedComponentManager<*>) {
            val holder: SavedStateHandleHolder = this.getWrapper().savedStateHandleHolder
            this.viewModelLifecycle = holder
            // Extras are only supplied while the holder reports itself invalid, so a holder that
            // is already set up keeps its state.
            if (holder.isInvalid) {
                holder.setExtras(this.defaultViewModelCreationExtras)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val holder: SavedStateHandleHolder? = this.viewModelLifecycle
        holder?.clear()
    }
}
