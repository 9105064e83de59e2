package jp.co.valnerio.lanbelix.ui.inquiry

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.c0_2
import k.h_2
import app.ui.ActivityCallback
import z9.b_2

class InquiryActivity : h_2(0), b_2<Any> {

    private var componentHolder: com.google.android.material.datepicker.h_2? = null

    @Volatile
    private var component: x9.b_2? = null
    private val componentLock = Any()
    var injected = false

    init {
        savedStateRegistry.c("androidx:appcompat", I3.a_2(this))
        addOnContextAvailableListener(ActivityCallback(this, 13))
        addOnContextAvailableListener(ActivityCallback(this, 14))
    }

    /**
     * Any touch while a view has focus hides the soft keyboard, including a touch on the focused
     * field itself. The event is still dispatched as usual.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (this.currentFocus != null) {
            val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(this.currentFocus!!.windowToken, 0)
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun b(): Any {
        return getComponent().b()
    }

    /**
     * Builds the factory from the activity's default factory together with the keys and builder
     * from this activity's entry point.
     */
    override fun getDefaultViewModelProviderFactory(): c0_2 {
        val activityDefaultProvider: c0_2 = super.getDefaultViewModelProviderFactory()
        val factories = (V3.a_2.E(this, w9.a_2::class.java) as w9.a_2).a()
        val keys = factories.c as t.b_2
        val builder = factories.b as A9.d_2
        return w9.e_2(builder, activityDefaultProvider, keys)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only runs when the application provides components. Otherwise componentHolder stays null
        // and onDestroy has nothing to clear.
        if (application is b_2<*>) {
            val viewModelCreationExtras = getComponent().c()
            componentHolder = viewModelCreationExtras
            // Existing extras are kept, and only an empty slot gets this activity's defaults.
            // onDestroy clears the slot so it does not keep them after destruction.
            if (viewModelCreationExtras.b == null) {
                viewModelCreationExtras.b = defaultViewModelCreationExtras
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        componentHolder?.let {
            it.b = null
        }
    }

    /**
     * The Up button finishes the activity. Every item is still passed to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            else -> {}
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Created lazily with double-checked locking: the volatile field plus the lock give one
     * component per activity, even across threads.
     */
    fun getComponent(): x9.b_2 {
        if (component == null) {
            synchronized(componentLock) {
                if (component == null) {
                    component = x9.b_2(this, 0)
                }
            }
        }
        return component as x9.b_2
    }

}
