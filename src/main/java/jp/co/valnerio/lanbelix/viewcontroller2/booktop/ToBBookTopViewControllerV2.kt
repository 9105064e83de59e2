/*
 * Shows the book-top screen in its own activity. On first creation it hosts a BookTopFragment in
 * R.id.container and passes it the SKU id from the launch intent. It also switches the app-wide
 * AppConfig.defaultRegion to Logger.TO_B_LIBRARY. Injection runs once, during super.onCreate,
 * through the context-available listener.
 */
package jp.co.valnerio.lanbelix.viewcontroller2.booktop

import android.os.Bundle
import android.view.MenuItem
import app.download.ReviewActivity
import booktop.BookTopComponent
import booktop.BookTopFragment
import jp.co.valnerio.lanbelix.R
import app.model.AppConfig
import app.model.Logger
import navigation.addBackCallback
import app.ui.BaseFragment

class ToBBookTopViewControllerV2 : ReviewActivity() {

    var injected = false

    init {
        addOnContextAvailableListener { inject() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_to_b_books)

        onBackPressedDispatcher.addBackCallback(this) {
            finish()
        }
        //set for ToB
        val oldRegion = AppConfig.defaultRegion
        // This is process-wide state, so every screen that reads AppConfig.defaultRegion after
        // this point sees the new value.
        AppConfig.defaultRegion = Logger.TO_B_LIBRARY

        val selectedAlcSkuId = intent.getStringExtra("selectedAlcSkuId") ?: ""

        // On recreation the fragment manager restores the fragment it already holds, so adding
        // another here would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = BookTopFragment()
            val args = Bundle()
            args.putString("alcSkuId", selectedAlcSkuId)
            fragment.arguments = args
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.container, fragment)
            fragmentTransaction.addToBackStack("BookTopViewControllerV2")
            fragmentTransaction.commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            val fm = supportFragmentManager
            if (fm.backStackEntryCount > 0) {
                (fm.fragments[fm.backStackEntryCount - 1] as? BaseFragment)?.onPrepare()
                fm.popBackStack()
            }
        }
        return super.onOptionsItemSelected(item)
    }


    override fun inject() {
        if (!injected) {
            injected = true
            // The cast result is discarded and only checks the component type; a different type
            // fails with ClassCastException.
            generatedComponent() as BookTopComponent
        }
    }
}
