/*
 * Sets up the course unit list screen from the "htmlUrl" extra. It takes the URL's query values,
 * gets the sku id from them, starts loading the unit list on the view model, and adds the current
 * sort type to the URL before the base setup runs, then fills the Compose view. The menu is built
 * only in the TO_B_COURSE region. Menu state comes from flags shared with navigation: hasPdf,
 * isBusy, isFavorite and shouldAnimateButton. These are read again each time the menu is prepared.
 */
package jp.co.valnerio.lanbelix.viewcontroller.course

import app.billing.MultiActionLambda
import android.content.Intent
import android.net.Uri
import android.view.Menu
import android.view.MenuItem
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import callbacks.CourseStartCallback
import com.braze.ui.support.getQueryParameters
import app.common.AppHelpers
import app.course.ActionClickListener
import app.course.ConstantAction
import app.course.CourseActivityInjector as CourseActivityBase
import app.book.action.CourseUnitListViewModel
import app.book.action.loadCourseUnitList
import dagger.hilt.android.AndroidEntryPoint
import app.util4.DialogUtils
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.CourseUnitInfo
import app.course.GoStudyNavigationContinuation
import app.course.ResumedSortLauncher
import app.course.StartedSortLauncher
import app.course.UnitProgressLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.AppConfig
import app.model.Logger
import app.permission3.ErrorCode
import app.permission3.LogLevel2

@AndroidEntryPoint
class CourseUnitListActivity : CourseActivityBase(2) {

    companion object {
        const val DEFAULT_CODE = 0x0

        /**
         * Ends the session through the session manager only when the level is DANGER and the code
         * is serverAPIOperationStatusCodeIsNot200. The error dialog is shown for every
         * combination, with a message key built from both values, and its callback finishes the
         * activity.
         */
        @JvmStatic
        fun showServerError(activity: CourseUnitListActivity, errorType: LogLevel2, logType: ErrorCode) {
            if (errorType == LogLevel2.DANGER && logType == ErrorCode.serverAPIOperationStatusCodeIsNot200) {
                activity.appInstance().sessionManager().handleInvalidSession(activity)
            }
            val errorMessage = AppHelpers.buildResultEntityKey(errorType, logType)
            DialogUtils.showError(activity, Exception(errorMessage)) {
                activity.finish()
            }
        }
    }

    /**
     * Created lazily on first access and scoped to this activity, using the factory returned by
     * ConstantAction.ACTION_FIFTEEN().
     */
    val viewModel: CourseUnitListViewModel by viewModels(
        factoryProducer = { ConstantAction.ACTION_FIFTEEN() as ViewModelProvider.Factory }
    )

    /**
     * When true, navigateToCourse opens CoursePdfActivity instead of the course launcher, and
     * onPrepareOptionsMenu shows the options item and the practice icon.
     */
    var hasPdf = false
    var forceReload = false
    var isFavorite = false
    var currentQuery: String = ""
    // The last link the page asked for.
    var pendingQuery: String = ""
    /**
     * One-shot flag: the next onPrepareOptionsMenu that has an action button plays rotateAnimation
     * once and clears it.
     */
    var shouldAnimateButton = false
    /**
     * Lazy, so the animation is loaded with the activity as context only when first played.
     */
    val rotateAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(this, R.anim.rotation)
    }

    /**
     * Stays null outside the TO_B_COURSE region, or when the favorite item's action view is not an
     * ImageButton; onPrepareOptionsMenu then skips favorite styling.
     */
    var actionButton: ImageButton? = null
    /**
     * Starts true, so navigateToCourse does nothing and the play item stays disabled until it is
     * cleared.
     */
    var isBusy = true

    override fun setupContent() {
        // Both launchers run in lifecycleScope, so they are cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            StartedSortLauncher(this@CourseUnitListActivity).run()
        }

        lifecycleScope.launch {
            ResumedSortLauncher(this@CourseUnitListActivity).run()
        }

        // Get the Intent and query.
        val courseUnitListQuery = intent.getStringExtra("htmlUrl")!!
        title = ""

        // Takes the values of the query parameters in the map's iteration order and drops the
        // first one. The URL therefore needs at least one query parameter, or removeAt(0) throws.
        val courseUnitListQueryList =
            Uri.parse(courseUnitListQuery).getQueryParameters().values.toMutableList()
        courseUnitListQueryList.removeAt(0)
        val alcSkuId = CourseUnitInfo.getAlcSkuId(courseUnitListQueryList)

        // Runs on the view model's scope and dispatcher, so loading is tied to the view model's
        // lifetime rather than the activity's, and it starts before the page URL is built.
        viewModel.viewModelScope.launch(viewModel.dispatcher) {
            loadCourseUnitList(viewModel, alcSkuId)
        }
        val url = Uri.parse(courseUnitListQuery)
            .buildUpon()
            .appendQueryParameter("sort_type", viewModel.sortType.value)
            .build()
            .toString()
        // Assigned before super.setupContent() so the base setup runs with the URL that carries
        // the sort type.
        this.htmlUrl = url
        super.setupContent()

        selectSku(
            courseUnitListQueryList,
            MultiActionLambda(this, 7, alcSkuId)
        )

        // The text and option labels are resolved once here and passed into the composable.
        val confirmDeleteText = getString(2132018069)
        val unitListOptions = resources.getStringArray(R.array.course_unit_delete_options)
        (binding.composeView as ComposeView).run {
            // Disposes the composition when the view tree's lifecycle owner is destroyed, not when
            // the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ScreenLambda(
                    this@CourseUnitListActivity,
                    confirmDeleteText,
                    unitListOptions
                )
            }
        }
    }

    override fun showProcessingError(query: String, resultChain: List<*>) {
        // Returns early when ensureLoaded() is true; otherwise it records the query and continues
        // navigation on the main thread.
        if (ensureLoaded()) return
        pendingQuery = query
        lifecycleScope.launch(Dispatchers.Main, block = GoStudyNavigationContinuation(query, this, resultChain, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Does nothing while busy. With a PDF it starts the PDF screen; without one it hands the
     * course info to the course launcher, and isFromMenu is passed to the callback.
     */
    fun navigateToCourse(isFromMenu: Boolean) {
        if (isBusy) {
            return
        } else if (hasPdf) {
            startWithExtras(Intent(this, CoursePdfActivity::class.java))
        } else {
            appInstance().courseLauncher().launch(
                this, viewModel.courseInfo, CourseStartCallback(this, isFromMenu, 1)
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val intPadding = resources.getDimension(R.dimen.menu_item_padding).toInt()
        // Compared by identity with the value SelbeRoActivity.onVisible sets. In other regions
        // no menu is shown.
        if (AppConfig.defaultRegion === Logger.TO_B_COURSE) {
            menuInflater.inflate(R.menu.course_u_list_menu, menu)
            // Only the favorite item uses a custom action view; padding is applied on the left and
            // right only.
            var favoriteActionView = menu?.findItem(R.id.nav_course_unit_favorite)?.actionView
            actionButton = favoriteActionView as? ImageButton
            actionButton?.setPadding(intPadding, 0, intPadding, 0)
            actionButton?.setOnClickListener(ActionClickListener(this, 2))
        } else {
            return false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            finish()
        } else if (id == R.id.nav_favorite_list_button) {
            lifecycleScope.launch {
                UnitProgressLoader(this@CourseUnitListActivity).run()
            }
        } else if (id == R.id.nav_enter_course_button) {
            // Set before navigating so the flag is already true when the course callback runs.
            forceReload = true
            navigateToCourse(false)
        } else if (id == R.id.nav_course_unit_options) {
            viewModel.optionsShown.value = true
        } else {
            // Unhandled items return false so other handlers can process them.
            return false
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        super.onPrepareOptionsMenu(menu)
        val courseMenuItem = menu?.findItem(R.id.nav_enter_course_button)
        // The downloaded data's options only once the PDF is on the device.
        menu?.findItem(R.id.nav_course_unit_options)?.isVisible = hasPdf
        val favoritesMenuItem = menu?.findItem(R.id.nav_course_unit_favorite)
        // With hasPdf=false and isBusy=true, for example, the item shows the play icon but stays
        // disabled; with hasPdf=true it is always disabled.
        if (courseMenuItem != null) {
            if (hasPdf) {
                courseMenuItem.setIcon(R.drawable.ic_play_practice_color)
                courseMenuItem.isEnabled = false
            } else {
                courseMenuItem.setIcon(R.drawable.ic_play_color)
                courseMenuItem.isEnabled = !isBusy
            }
        }
        if (actionButton != null) {
            // Clearing the background leaves only the favorite icon drawn on the button.
            actionButton?.background = null
            if (isFavorite) {
                actionButton?.setImageResource(R.drawable.ic_favorite_selected_color)
            } else {
                actionButton?.setImageResource(R.drawable.ic_favorite_color)
            }
            if (shouldAnimateButton) {
                actionButton?.startAnimation(rotateAnimation)
                shouldAnimateButton = false
            }
        }
        // The menu is displayed only if at least one of the two items was inflated.
        return courseMenuItem != null || favoritesMenuItem != null
    }
}
