package app.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.builders.ComponentBuilder
import app.compat.CompatActivity
import app.compat.CompatDelegate
import app.compat.DelegateWrapper
import app.component.ComponentProvider
import app.components.ComponentManager
import app.di.AppComponent
import app.entrypoint.EntryPointAccess
import app.keys.KeySet
import app.viewmodel.FactoryEntryPoint
import app.viewmodel.ViewModelFactory

abstract class ManagedActivity : CompatActivity(), ComponentProvider {

    @Volatile
    @JvmField
    var wrapper: ComponentManager? = null
    @JvmField
    val componentMonitor = Any()
    @JvmField
    var viewModelLifecycle: com.google.android.material.datepicker.h_2? = null

    init {
        addOnContextAvailableListener(ActivityCallback(this, 1))
    }

    final override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        val defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory()
        // The returned factory wraps the default one and adds keys and a builder from the app
        // component.
        val factoryInputs = (EntryPointAccess.get(this, FactoryEntryPoint::class.java) as AppComponent).factoryInputs()
        val builder = factoryInputs.builder as ComponentBuilder
        val keys = factoryInputs.keys as KeySet
        return ViewModelFactory(keys, defaultViewModelProviderFactory, builder)
    }

    final override fun getDelegate(): CompatDelegate {
        return DelegateWrapper(super.getDelegate())
    }

    /**
     * Double-checked locking: wrapper is volatile and rechecked under componentMonitor, so
     * concurrent callers share one ComponentManager.
     */
    fun getWrapper(): ComponentManager {
        if (this.wrapper == null) {
            synchronized(this.componentMonitor) {
                if (this.wrapper == null) {
                    this.wrapper = ComponentManager(this, 0)
                }
            }
        }
        return this.wrapper!!
    }

    abstract fun inject()

    final override fun component(): Any? {
        return this.getWrapper().component()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Extras are captured only when the application is a ComponentProvider, and an existing b
        // is kept.
        if (this.getApplication() is ComponentProvider) {
            val holder: com.google.android.material.datepicker.h_2 = this.getWrapper().extrasHolder()
            this.viewModelLifecycle = holder
            if (holder.b == null) {
                holder.b = this.getDefaultViewModelCreationExtras()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val holder: com.google.android.material.datepicker.h_2? = this.viewModelLifecycle
        // Cleared on destroy so the holder no longer keeps this activity's creation extras.
        holder?.b = null
    }
}
