/*
 * Shows a paged course guidance with tabs and two buttons. onCreate inflates the layout, binds
 * both buttons, the TabLayout and the ViewPager, hides the action bar, and reads htmlUrl and the
 * selected CourseUnitInfo from the intent. It then gives the pager a GuidancePagerAdapter and a
 * GuidancePageChangeListener and links the tabs to the pager. Each button gets its own
 * GuidanceClickListener instance.
 */
package jp.co.valnerio.lanbelix.viewcontroller.course

import android.os.Build
import android.os.Bundle
import androidx.viewbinding.ViewBindings
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import app.course.GuidanceClickListener
import course.GuidanceComponent
import course.GuidancePageChangeListener
import app.course.GuidancePagerAdapter
import app.intent.IntentExtras
import jp.co.valnerio.lanbelix.domain.entity.CourseUnitInfo
import app.ui.ActivityCallback as ContextReadyListener
import bindings.CourseGuidanceBinding as NewsSyncDeps
import app.lanbelix.viewflow.BaseGuidanceActivity

class CourseGuidanceActivity : BaseGuidanceActivity() {

    lateinit var binding: NewsSyncDeps
    var htmlUrl: String? = null
    var injected = false

    init {
        addOnContextAvailableListener(ContextReadyListener(this, 6))
    }

    /**
     * Starts as an empty CourseUnitInfo; onCreate replaces it, and the value is never null.
     */
    var unitInfo = CourseUnitInfo()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(2131558435, null, false)
        // id records the view being looked up and advances after each success, so the exception at
        // the end names the first view that is missing.
        var id = 2131362133
        val button = ViewBindings.findChildViewById<Button>(view, 2131362133)
        if (button != null) {
            id = 2131362149
            val button1 = ViewBindings.findChildViewById<Button>(view, 2131362149)
            if (button1 != null) {
                id = 2131362704
                val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, 2131362704)
                if (tabLayout != null) {
                    val layout = view as ConstraintLayout
                    val pager = ViewBindings.findChildViewById<ViewPager>(view, 2131363545)
                    if (pager != null) {
                        binding = NewsSyncDeps(layout, button, button1, tabLayout, layout, pager, 1)
                        setContentView(layout)

                        val dialog = supportActionBar
                        dialog?.hide()

                        htmlUrl = intent.getStringExtra("htmlUrl")
                        // From Android 13 the IntentExtras helper reads the unit; on older
                        // releases the untyped "selectedUnit" extra is safe-cast, giving null when
                        // it is missing or of another type.
                        val info: CourseUnitInfo?
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            info = IntentExtras.getSelectedUnit(intent) as CourseUnitInfo?
                        } else {
                            val serializableExtra = intent.getSerializableExtra("selectedUnit")
                            info = serializableExtra as? CourseUnitInfo
                        }
                        // A missing unit falls back to a default instance, so code that reads
                        // unitInfo later needs no null check.
                        unitInfo = info ?: CourseUnitInfo()

                        // ViewPagerにアダプター設定
                        val adapter = GuidancePagerAdapter(this)
                        (binding.viewPager as ViewPager).setAdapter(adapter)
                        (binding.viewPager as ViewPager).addOnPageChangeListener(GuidancePageChangeListener(this))

                        // ViewPagerとTabLayoutを連動
                        (binding.tabLayout as TabLayout).setupWithViewPager(binding.viewPager as ViewPager, false)

                        val onNextClickListener = GuidanceClickListener(this, 0)
                        (binding.secondButton as Button).setOnClickListener(onNextClickListener)

                        val onBackClickListener = GuidanceClickListener(this, 1)
                        (binding.firstButton as Button).setOnClickListener(onBackClickListener)
                        // Returning here skips the throw below, which is reached only when a
                        // lookup fails.
                        return
                    }
                    // Reached only when the pager is missing; when a button or the tab layout is
                    // missing, the earlier id stays in place.
                    id = 2131363545
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun inject() {
        if (injected) return
        injected = true
        generatedComponent() as GuidanceComponent
    }
}
