/*
 * Hosts the course settings fragment container with an options menu. Opening and closing both use
 * slide transitions. On API 34 and later it uses SupportTransitions, and on earlier releases it
 * uses overridePendingTransition. Both menu actions handled here just finish the activity.
 */
package jp.co.valnerio.lanbelix.viewcontroller.course

import android.os.Build
import android.os.Bundle
import androidx.viewbinding.ViewBindings
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.fragment.app.FragmentContainerView
import app.course.BookListComponent
import jp.co.valnerio.lanbelix.R
import app.ui.ActivityCallback as ContextAvailableListener
import app.ui.ManagedActivity
import transitions.SupportTransitions

/**
 * コース設定画面Activity
 */
class CourseSettingActivity : ManagedActivity() {

    init {
        addOnContextAvailableListener(ContextAvailableListener(this, 12))
    }

    override fun finish() {
        super.finish()
        // The close animation is applied after super.finish(): SupportTransitions on
        // UPSIDE_DOWN_CAKE (API 34) and later, the deprecated overridePendingTransition with the
        // exit animations before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            SupportTransitions.overrideCloseTransition(this)
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(R.anim.slide_left_exit, R.anim.slide_back_exit)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_course_setting, null, false)
        // Only checks that the fragment container exists; the reference is not kept.
        if ((ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.fragmentContainerView)) == null) {
            throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.fragmentContainerView)}")
        }
        // The layout root must be a FrameLayout, or this cast throws a ClassCastException.
        setContentView(view as FrameLayout)

        title = getString(R.string.title_alc_course_setting)
        // The up arrow is hidden, but android.R.id.home is still handled in onOptionsItemSelected.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        // 画面遷移アニメーション
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            SupportTransitions.overrideOpenTransition(this)
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.course_setting_menu, menu)
        // Returning true makes the inflated menu show.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The register button does nothing here beyond finishing, just like home.
            R.id.registButton -> {
                // 登録ボタン
                finish()
                true
            }
            android.R.id.home -> {
                // 戻るボタン
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // MARK: - Injection
    private var injected = false
    override fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as BookListComponent)
        }
    }


}
