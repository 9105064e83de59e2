/*
 * Hosts the app's four main tabs in a ViewPager2 driven by a BottomNavigationView. Each page is a
 * navigation fragment with its own child back stack. Tab changes go through showTab, which calls
 * onPrepare on the screen being left and onSetup on the one shown. Back presses and the up arrow
 * go through handleBack, which pops the selected tab's child stack or falls back to the home tab.
 * onCreate also starts the main view model's startup jobs, builds the view binding by hand and
 * restores the saved tab and toolbar title.
 */
package jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.WindowManager
import android.webkit.WebView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import app.download.ReviewActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.coupon3.CoroutineErrorLogger
import jp.co.valnerio.lanbelix.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.apitest.MyPageFragment
import navigation.addBackCallback
import app.startup.AppInitJob
import app.startup.AppViewModelFactory
import app.startup.CleanupJob
import app.startup.MainViewModel
import app.startup.StartupTasksJob
import tabbar.ActivityLanbelixTabbarControllerBinding
import tabbar.CollectFlowLambda
import tabbar.TabBarComponent
import tabbar.TabPagerAdapter
import jp.co.valnerio.lanbelix.viewcontroller2.common.navigation.LibraryNavigationControllerFragment as BookshelfTab
import jp.co.valnerio.lanbelix.viewcontroller2.common.navigation.HomeNavigationControllerFragmentV2 as HomeNavigationHost
import jp.co.valnerio.lanbelix.viewcontroller2.common.navigation.MyPageNavigationControllerFragmentV2 as SettingsTab
import jp.co.valnerio.lanbelix.viewcontroller2.common.navigation.StudyHistoryNavigationControllerFragment as StudyHistoryTab
import timber.log.Timber
import app.ui.BaseFragment
import app.util4.DialogUtils
import app.webview.SearchFragment

class LanbelixTabBarViewControllerActivityV2 : ReviewActivity() {
    /**
     * Set only once both required views are found in onCreate; the binding!! calls throughout the
     * class depend on that.
     */
    var binding: ActivityLanbelixTabbarControllerBinding? = null
    lateinit var adapter: TabPagerAdapter
    /**
     * Restored from saved state; currentTabIndex reads the pager instead whenever the binding
     * exists.
     */
    var currentTab = 0
    /** The tab on screen. */
    val currentTabIndex: Int get() = binding?.pager?.currentItem ?: currentTab
    val mainViewModel: MainViewModel by viewModels { AppViewModelFactory() }

    init {
        addOnContextAvailableListener { inject() }
    }

    @SuppressLint("RestrictedApi")
    fun handleBack() {
        try {
            when ((binding!!.bottomNav as BottomNavigationView).selectedItemId) {
                R.id.nav_home -> {
                    val fragmentManager = childManager(0)
                    // With one entry only the tab's root screen remains, so back on the home tab
                    // does nothing further.
                    if (fragmentManager.backStackEntryCount > 1) {
                        (fragmentManager.fragments[fragmentManager.backStackEntryCount - 1] as? BaseFragment)?.onPrepare()
                        fragmentManager.popBackStackImmediate()
                        // The revealed screen is read at index backStackEntryCount - 1 of the
                        // child list. For example, with 3 entries the pop leaves 2 and
                        // fragments[1] gets onSetup.
                        if (fragmentManager.fragments.isNotEmpty()) {
                            (fragmentManager.fragments[fragmentManager.backStackEntryCount - 1] as? BaseFragment)?.onSetup()
                        }
                    }
                }

                R.id.nav_book_shelf -> {
                    popTab(childManager(1))
                }

                R.id.nav_search -> {
                    val fragmentManager = childManager(2)
                    // While the tab shows only its root SearchFragment, back first walks that
                    // page's WebView history, and the up arrow is hidden once no history remains.
                    if (fragmentManager.backStackEntryCount == 1
                        && fragmentManager.fragments[0] is SearchFragment
                        && (fragmentManager.fragments[0] as SearchFragment).getSearchWebView()
                            .canGoBack()
                    ) {
                        (fragmentManager.fragments[0] as SearchFragment).getSearchWebView()
                            .goBack()
                        if (!(fragmentManager.fragments[0] as SearchFragment).getSearchWebView()
                                .canGoBack()
                        ) {
                            supportActionBar?.setDisplayHomeAsUpEnabled(false)
                        }
                    } else {
                        // Otherwise the tab is popped like the others. Once its stack is down to
                        // one entry, back moves to the home tab.
                        if (fragmentManager.backStackEntryCount > 1) {
                            (fragmentManager.fragments[fragmentManager.backStackEntryCount - 1] as? BaseFragment)?.onPrepare()
                            fragmentManager.popBackStackImmediate()
                            if (fragmentManager.fragments.isNotEmpty()) {
                                val fragment = fragmentManager.fragments[fragmentManager.backStackEntryCount - 1]
                                (fragment as? BaseFragment)?.onSetup()
                                if (fragment is MyPageFragment) {
                                    fragment.reloadAfterSubscription()
                                }
                            } else {
                                (binding!!.pager as ViewPager2).setCurrentItem(0, false)
                            }
                        } else {
                            selectHomeTab()
                        }
                    }
                }

                R.id.nav_setting -> {
                    val fragmentManager = childManager(3)
                    if (fragmentManager.backStackEntryCount > 1) {
                        (fragmentManager.fragments[fragmentManager.backStackEntryCount - 1] as? BaseFragment)?.onPrepare()
                        fragmentManager.popBackStackImmediate()
                        if (fragmentManager.fragments.isNotEmpty()) {
                            val fragment = fragmentManager.fragments[fragmentManager.backStackEntryCount - 1]
                            if (fragment is BaseFragment) {
                                fragment.onSetup()
                            } else if (fragment is MyPageFragment) {
                                fragment.reloadAfterSubscription()
                            }
                            // The user stays on this tab here; only a stack of one entry, or an
                            // empty child list after the pop, continues to the home tab.
                            return
                        }
                    } else {
                        (binding!!.pager as ViewPager2).setCurrentItem(0, false)
                    }
                    selectHomeTab()
                }

                else -> {
                    // Any other selected item sends back to the home tab.
                    selectHomeTab()
                }
            }
        } catch (e: Exception) {
            Timber.e(Throwable(e))
            DialogUtils.showError(this, e) { }
        }
    }

    private fun popTab(fragmentManager: FragmentManager) {
        // Pops only when more than the root screen remains. After a pop that leaves screens, the
        // revealed one gets onSetup, and a MyPageFragment also reloads after subscription. A
        // single entry, or an empty child list after popping, moves to the home tab.
        if (fragmentManager.backStackEntryCount > 1) {
            (fragmentManager.fragments[fragmentManager.backStackEntryCount - 1] as? BaseFragment)?.onPrepare()
            fragmentManager.popBackStackImmediate()
            if (fragmentManager.fragments.isNotEmpty()) {
                val fragment = fragmentManager.fragments[fragmentManager.backStackEntryCount - 1]
                (fragment as? BaseFragment)?.onSetup()
                if (fragment is MyPageFragment) {
                    fragment.reloadAfterSubscription()
                }
                return
            }
        } else {
            (binding!!.pager as ViewPager2).setCurrentItem(0, false)
        }
        selectHomeTab()
    }

    /**
     * Shows tab [index]: the screen on top of the tab left is prepared to leave (onPrepare), and the one on
     * top of the tab shown is set up again (onSetup), as handleBack does for the screen a pop shows.
     */
    private fun showTab(index: Int) {
        val pager = binding!!.pager as ViewPager2
        // onPrepare is skipped when the tab is already shown, so reselecting a tab only re-runs
        // onSetup.
        if (pager.currentItem != index) topScreen(pager.currentItem)?.onPrepare()
        // Passing false switches pages without the scroll animation.
        pager.setCurrentItem(index, false)
        topScreen(index)?.onSetup()
    }

    private fun topScreen(tab: Int): BaseFragment? {
        // childManager throws while a tab's host fragment is not yet attached. That case, and an
        // empty stack giving index -1, both return null, so showTab skips the callback.
        val fragmentManager = runCatching { childManager(tab) }.getOrNull() ?: return null
        return fragmentManager.fragments.getOrNull(fragmentManager.backStackEntryCount - 1) as? BaseFragment
    }

    private fun selectHomeTab() {
        (binding!!.bottomNav as BottomNavigationView).selectedItemId = R.id.nav_home
    }

    fun childManager(tab: Int): FragmentManager {
        // Tabs are found by the host fragment's type among the activity's fragments; the class
        // names are collected only for the exception message. For example, tab 2 returns the
        // StudyHistoryTab host's child manager, and tab 4 matches nothing and throws.
        val fmList = supportFragmentManager.fragments.map { it.javaClass.simpleName }
        val fragment = supportFragmentManager.fragments.find {
            when (tab) {
                0 -> it is HomeNavigationHost
                1 -> it is BookshelfTab
                2 -> it is StudyHistoryTab
                3 -> it is SettingsTab
                else -> false
            }
        } ?: throw IllegalStateException("FragmentManager not found: tab: $tab, list: $fmList")
        return fragment.childFragmentManager
    }

    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // View model events are collected in lifecycleScope, so collection stops when the activity
        // is destroyed.
        mainViewModel.eventFlow().onEach(CollectFlowLambda(this, null)).launchIn(lifecycleScope)

        // start the view model's background jobs
        val viewModel = mainViewModel
        val handler = CoroutineErrorLogger(CoroutineExceptionHandler.Key, 9)
        // AppInitJob and CleanupJob run in standalone scopes tied to neither the activity nor the
        // view model, so they outlive the activity. StartupTasksJob runs in viewModelScope and is
        // cancelled when the view model is cleared. The handler sits both in the scope and in each
        // launch context.
        CoroutineScope(Dispatchers.Default + handler).launch(handler) { AppInitJob(viewModel).run() }
        val ioDispatcher = Dispatchers.IO
        CoroutineScope(ioDispatcher + handler).launch(handler) { CleanupJob(viewModel).run() }
        viewModel.viewModelScope.launch(ioDispatcher + handler) { with(StartupTasksJob(viewModel)) { run() } }

        val views = layoutInflater.inflate(R.layout.activity_lanbelix_tabbar_controller, null, false)
        // id records which lookup is in progress, so the exception at the end names the missing
        // view. It stays R.id.pager if the pager is absent and becomes R.id.bottom_nav if only the
        // bar is absent.
        var id = R.id.pager

        val pager = views.findViewById<ViewPager2>(id)
        if (pager != null) {
            id = R.id.bottom_nav
            val navigationView = views.findViewById<BottomNavigationView>(id)
            if (navigationView != null) {
                binding = ActivityLanbelixTabbarControllerBinding(
                    views as ConstraintLayout,
                    pager,
                    navigationView
                )
                setContentView(binding!!.root as ConstraintLayout)
                title=""
                onBackPressedDispatcher.addBackCallback(this, ::handleBack)

                if (savedInstanceState != null) {
                    // getInt returns 0 when the key is absent, which is the home tab.
                    currentTab = savedInstanceState.getInt("currentTab")
                    val title = savedInstanceState.getString("title")
                    //change background of tool bar if current tab is study history
                    if (title == getString(R.string.study_history_tool_bar_title)) {
                        val styledTitle = SpannableString(title)
                        styledTitle.setSpan(
                            ForegroundColorSpan(Color.WHITE),
                            0,
                            title!!.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setTitle(styledTitle)
                        supportActionBar?.setDisplayHomeAsUpEnabled(false)
                        supportActionBar?.setBackgroundDrawable(
                            ColorDrawable(
                                Color.parseColor(
                                    "#00afaa"
                                )
                            )
                        )
                        // statusBarColor only takes effect while this flag is set on the window.
                        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        window?.statusBarColor = Color.parseColor("#00afaa")
                    } else if (title == getString(R.string.settings_tool_bar_title)) {
                        supportActionBar?.setDisplayHomeAsUpEnabled(false)
                        setTitle(title)
                    } else {
                        setTitle(title)
                    }
                }
                appDel.tabBarLaunched = true
                // WebView remote debugging is turned on only when the app is built with the
                // debuggable flag.
                WebView.setWebContentsDebuggingEnabled(applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)

                // An offscreenPageLimit of 4 keeps pages within four positions of the current one
                // alive, so childManager can keep finding their hosts. With user input disabled,
                // swiping cannot change pages; only the bottom bar can.
                adapter = TabPagerAdapter(supportFragmentManager, lifecycle, 0)

                (binding!!.pager as ViewPager2).offscreenPageLimit = 4
                (binding!!.pager as ViewPager2).isUserInputEnabled = false
                (binding!!.pager as ViewPager2).adapter = adapter

                (binding!!.bottomNav as BottomNavigationView).setOnItemSelectedListener { item: MenuItem ->
                    when (item.itemId) {
                        R.id.nav_home -> {
                            showTab(0)
                            return@setOnItemSelectedListener true
                        }

                        R.id.nav_book_shelf -> {
                            showTab(1)
                            return@setOnItemSelectedListener true
                        }

                        R.id.nav_search -> {
                            showTab(2)
                            return@setOnItemSelectedListener true
                        }

                        R.id.nav_setting -> {
                            showTab(3)
                            return@setOnItemSelectedListener true
                        }
                    }
                    // Unknown items return false, so the bar does not mark them as selected.
                    false
                }

                return
            }
        }
        val name = views.resources.getResourceName(id)
        // Reached only when the inflated layout lacks the pager or the bottom navigation view.
        throw NullPointerException("Missing required view with ID: $name")
    }

    /**
     * Redraws the tab bar and its pages once the home page has loaded its display (HomeFragment.refreshContentCards,
     * also run each time the home tab is shown). The pages are not bound again: ViewPager2's adapter refuses to
     * rebind a page that is on screen ("Design assumption violated").
     */
    fun refreshTabBar() {
        binding?.run {
            bottomNav.invalidate()
            pager.invalidate()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                handleBack()
                // The up arrow runs the same back logic as the system back button.
                return false
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the pager's position rather than currentTab, so the tab on screen at save time is
        // the one written.
        outState.putInt("currentTab", currentTabIndex)
        // toString drops any span, which is why onCreate restyles the study history title by
        // comparing its text.
        outState.putString("title", title.toString())
    }

    var injected = false


    override fun inject() {
        if (!injected) {
            // Guarded by injected, so the component lookup runs once; the cast result is discarded
            // and only checks the component type.
            injected = true
            generatedComponent() as TabBarComponent
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
