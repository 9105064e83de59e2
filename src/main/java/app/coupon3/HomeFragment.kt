/*
 * Runs the home tab: a web view shows a bundled home page, and the page's actions and events come
 * back through onHomeAction and onHomeEvent, which navigate, open dialogs or call reloadHomeData.
 * On view creation it picks one start path: the walkthrough, the offer dialog, a universal link, a
 * pending content card, or a launch destination; only when none applies does it load the home
 * display and start observing it into homeDisplay. onSetup and onFirstCreate style the action bar,
 * add this fragment as the activity's menu provider and refresh content cards, and unregisterMenu
 * removes the provider before leaving the page. State is shared through homeViewModel (guidance
 * flag, coupon state, display entity), DeepLinkManager.shared, and the key-value store's refresh
 * and milestone keys.
 */
package app.coupon3

import analytics.events.FirebaseEventLogger as AnalyticsLogger
import analytics.events.HomeBusinessTap
import analytics.HomeElementTap
import analytics.events.HomeGrammarTap
import analytics.events.HomeToeicTap
import analytics.events.HomeView
import analytics.events.HomeWordTap
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.download.ReviewActivity
import app.ui.callbacks.BookListFragment
import com.braze.Braze
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import app.model.AppConfig
import app.model.HomeMenuItem
import app.model.Logger as Region
import app.coupon2.CouponDialogFragment
import app.web.CourseActionListener
import app.web.WebViewFragment
import app.permission3.LogLevel2 as AlertLevel
import app.permission3.ErrorCode
import app.util4.showError as explodeError
import app.common.AppHelpers
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.AnalyticsCountType
import jp.co.valnerio.lanbelix.domain.entity.display.BookTopMainDisplayEntity
import jp.co.valnerio.lanbelix.domain.entity.display.HomeDisplayEntity
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.ui.toc.walkthrough.WalkthroughActivity
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity
import jp.co.valnerio.lanbelix.viewcontroller.SettingStudyPerDayActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseLoginActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.NewsActivity
import jp.co.valnerio.lanbelix.viewcontroller2.browser.BrowserViewControllerV2
import jp.co.valnerio.lanbelix.viewcontroller2.common.AlarmBroadcastReceiver
import jp.co.valnerio.lanbelix.viewcontroller2.common.navigation.HomeNavigationControllerFragmentV2
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import dialog.Tracker
import util.getStringSafe
import navigation.DeepLinkManager
import navigation.HomeNavigation
import navigation.HomeNavigationType
import navigation.type
import app.renrovia.OfferDialogFragment
import report.ReportArchiveDialog2
import app.subscription.SubscriptionFragment
import timber.log.Timber
import app.selbero.SelbeRoFragment
import app.analytics.FirebaseAnalyticsHolder
import app.quiz2.ListenUiState as GuidancePage
import app.tallalix.SelbeRoWordFragment
import java.util.Calendar
import java.util.Date

/**
 * The host activity must be LanbelixTabBarViewControllerActivityV2 and the parent fragment must be
 * HomeNavigationControllerFragmentV2, because several paths cast to them without a check.
 */
class HomeFragment : WebViewFragment(), CourseActionListener, MenuProvider, Tracker {
    /**
     * Result keys that child dialogs post on childFragmentManager; onViewCreated registers a
     * listener for each one, and every listener ends by reloading the home data.
     */
    companion object {
        const val OFFER_SUCCESS_RESULT_KEY = "OFFER_SUCCESS_RESULT_KEY"
        const val OFFER_FRAGMENT_RESULT_KEY = "OFFER_FRAGMENT_RESULT_KEY"
        const val AUTO_TRIAL_END_DIALOG_FRAGMENT_RESULT_KEY =
            "AUTO_TRIAL_END_DIALOG_FRAGMENT_RESULT_KEY"
        const val ARCHIVE_FRAGMENT_RESULT_KEY = "ARCHIVE_FRAGMENT_RESULT_KEY"
    }

    /**
     * Scoped to this fragment and built by the factory from CouponViewModel.couponStatusTracker,
     * so its saved state handle keeps the isShowingGuidance flag across recreation of the
     * fragment.
     */
    val homeViewModel: CouponViewModel by viewModels(factoryProducer = { CouponViewModel.couponStatusTracker })
    /**
     * Local copy of the display entity, written only by the observer registered at the end of
     * onViewCreated; while null, onResume skips the refresh-flag check and refreshContentCards
     * skips the sync.
     */
    var homeDisplay: HomeDisplayEntity? = null
    /** Set by HomeDisplayLoader; observers of the view model's entity see it as homeDisplay. */
    var homeDisplayEntity: HomeDisplayEntity?
        get() = homeViewModel.homeDisplayEntity.value
        set(value) { homeViewModel.homeDisplayEntity.postValue(value) }
    /** The page path the home web view last opened; cleared on each content-card refresh. */
    var currentPath: String = ""
    /**
     * Assigned in onCreateMenu, so it stays null until the activity has built the home menu.
     */
    var newsMenuItem: MenuItem? = null

    /**
     * Both launchers are registered in onCreate because registerForActivityResult must run before
     * the fragment reaches the created state; launching one before onCreate throws on the
     * uninitialized lateinit.
     */
    lateinit var requestInitialGuidanceLauncher: ActivityResultLauncher<Intent>
    lateinit var requestQuizLauncher: ActivityResultLauncher<Intent>
    /**
     * Assigned in onCreateView; loadHomePage reads it, so it must not run before the view is
     * inflated.
     */
    lateinit var browserView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestInitialGuidanceLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            onInitialGuidanceResult(result)
        }

        requestQuizLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            onQuizResult(result)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val rootView = inflater.inflate(R.layout.fragment_home, container, false)
        // requireViewById throws if the layout has no browser_view, so a layout rename fails here
        // instead of later.
        browserView = rootView.requireViewById(R.id.browser_view)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The news check (loadCouponDetail) switches the news menu's unread icon.
        homeViewModel.couponLiveData.observe(viewLifecycleOwner, Observer(TabBarResultHandler(this, 8)))
        // Both offer results are handled the same way: the page data is fetched again so coupon
        // and plan state on the page matches the outcome.
        childFragmentManager.setFragmentResultListener(OFFER_SUCCESS_RESULT_KEY, viewLifecycleOwner) { _, _ ->
            reloadHomeData()
        }
        childFragmentManager.setFragmentResultListener(OFFER_FRAGMENT_RESULT_KEY, viewLifecycleOwner) { _, _ ->
            reloadHomeData()
        }
        // Order matters: the listener for kind 4 acts on the dialog's result before the fetch, so
        // the reload sees the new trial state.
        childFragmentManager.setFragmentResultListener(AUTO_TRIAL_END_DIALOG_FRAGMENT_RESULT_KEY, viewLifecycleOwner) { key, bundle ->
            // The trial-end dialog's close or guide is handled first (ends the trial / opens the offer).
            HomeResultListener(this, 4).onFragmentResult(key, bundle)
            reloadHomeData()
        }
        childFragmentManager.setFragmentResultListener(ARCHIVE_FRAGMENT_RESULT_KEY, viewLifecycleOwner) { _, _ ->
            reloadHomeData()
        }
        // The walkthrough launches only when TOP_PAGE still has unshown pages and the saved flag
        // is not already true; the flag stops a recreated fragment from launching a second
        // walkthrough while one is open.
        val guidances = appDelegate.guidanceService().unshownPages(GuidancePage.TOP_PAGE) {}
        val isShowingGuidance = homeViewModel.savedStateHandle.get<Boolean>("isShowingGuidance")
        if (isShowingGuidance != true && guidances.isNotEmpty()) {
            // ガイダンスを表示してからホーム画面を読み込む
            homeViewModel.setGuidanceShowing(true)
            // The home menu is removed while the walkthrough covers the screen; the home page
            // itself loads only after its result returns through onInitialGuidanceResult.
            unregisterMenu()
            val intent = Intent(activity, WalkthroughActivity::class.java)
            requestInitialGuidanceLauncher.launch(intent)
        } else {
            loadHomePage()
        }

        val analyticsUseCase = appDelegate.userAnalyticsService
        val date = Date()
        // A failure to count this launch is logged and shown as an error dialog, but the start
        // flow below still runs.
        val error = try {
            analyticsUseCase.analyticsStore.record(date, AnalyticsCountType.LAUNCH_APP)
            null
        } catch (e: Exception) {
            Timber.e(e)
            e
        }
        if (error != null) {
            (activity as LanbelixTabBarViewControllerActivityV2).explodeError(error) {}
        }

        // The start checks run in fixed priority: offer flag, then universal link id, then content
        // card, then destination. The first that applies returns, which also skips loadHomeDisplay
        // and the homeDisplay observer, so homeDisplay stays null on those paths.
        val shouldShowOfferDialog = activity?.intent?.getBooleanExtra("showOfferDialog", false) ?: false
        if (shouldShowOfferDialog) {
            unregisterMenu()
            showOfferDialog()
            return
        }

        val universalLinkId = activity?.intent?.getStringExtra("universallinkId") ?: ""
        if (universalLinkId.isNotEmpty()) {
            unregisterMenu()
            openBookTop(universalLinkId, null)
            return
        }

        val deepLinkManager = DeepLinkManager.shared
        // Only the presence of a content card is checked here; openContentCard reads it from the
        // manager.
        if (deepLinkManager.contentCard != null) {
            unregisterMenu()
            openContentCard()
            return
        }
        // Routing is by the enum's ordinal, so reordering the destination enum changes where each
        // value goes. Cases 0, 2, 7 and 8 clear the destination and return without unregistering
        // the menu. Cases 1 and 3 to 6, and any ordinal with no case, fall through to unregister
        // and clear. Cases 11 and 12 unregister and return but leave the destination set.
        val destination = deepLinkManager.destination
        if (destination != null) {
            // 起動時に指定された遷移先を開く
            when (destination.ordinal) {
                0 -> {
                    startActivity(Intent(requireActivity(), NewsActivity::class.java))
                    deepLinkManager.destination = null
                    return
                }
                1 -> showDrataVia2()
                2 -> {
                    startActivity(Intent(requireActivity(), SettingStudyPerDayActivity::class.java))
                    deepLinkManager.destination = null
                    return
                }
                3 -> (parentFragment as HomeNavigationControllerFragmentV2)
                    .navigateTo(SelbeRoFragment(), "CourseToeicViewControllerV2")
                4 -> (parentFragment as HomeNavigationControllerFragmentV2)
                    .navigateTo(SelbeRoWordFragment(), "CourseWordViewControllerV2")
                5 -> openBusinessBookList()
                6 -> openGrammarBookList()
                7 -> {
                    val intent = Intent(activity, BrowserViewControllerV2::class.java)
                    // CLEAR_TOP with SINGLE_TOP reuses an existing browser activity on top of the
                    // stack instead of stacking a second one.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    intent.putExtra("Label", getStringSafe(R.string.label_howto, requireContext()))
                    intent.putExtra("URL", "https://www.learning.example/howto")
                    startActivity(intent)
                    deepLinkManager.destination = null
                    return
                }
                8 -> {
                    val intent = Intent(activity, BrowserViewControllerV2::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    intent.putExtra("Label", getStringSafe(R.string.label_howto_shadowing, requireContext()))
                    intent.putExtra("URL", "file:///android_asset/html/howtoShadowing/index.html")
                    startActivity(intent)
                    deepLinkManager.destination = null
                    return
                }
                11 -> {
                    unregisterMenu()
                    // Run in lifecycleScope, so the call is cancelled if the fragment is destroyed
                    // first.
                    lifecycleScope.launch(Dispatchers.Main) {
                        openSubscription()
                    }
                    return
                }
                12 -> {
                    unregisterMenu()
                    lifecycleScope.launch(Dispatchers.Main) {
                        openCouponRegistration()
                    }
                    return
                }
                else -> {}
            }
            unregisterMenu()
            deepLinkManager.destination = null
            return
        }

        // The handler logs a failed load instead of letting the exception crash the app; the load
        // runs in the fragment's scope, not the view's.
        lifecycleScope.launch(CoroutineExceptionHandler { _, throwable -> Timber.e(throwable) }) {
            homeViewModel.loadHomeDisplay(this@HomeFragment)
        }
        // Registered only on this path, so the cached homeDisplay follows the view model from here
        // until the view is destroyed.
        homeViewModel.homeDisplayEntity.observe(viewLifecycleOwner) {
            homeDisplay = it
        }
    }

    /**
     * Each resume: in-app messages wait while the walkthrough flag is set, the app-start coupon
     * opens if prepared and not yet shown (this path leaves isCouponShown unchanged), and the news
     * check runs again.
     */
    override fun onResume() {
        super.onResume()
        val isShowingGuidance = homeViewModel.savedStateHandle.get<Boolean>("isShowingGuidance")
        if (isShowingGuidance != true) {
            BrazeInAppMessageManager.getInstance().requestDisplayInAppMessage()
        }
        if (homeViewModel.isPrepareAppStartCoupon() && !homeViewModel.isCouponShown) {
            openCoupon(homeViewModel.currentCoupon)
        }
        homeViewModel.loadCouponDetail(getUserTypeParam())
        try {
            val kvStore = appDelegate.repository.kvStore
            // The refresh flag is read only after a display has loaded, and it is cleared right
            // after the reload so one request reloads once. A store failure is logged and the
            // resume continues.
            if (homeDisplay != null) {
                // 他画面からホームの再読み込みを要求されていれば読み込み直す
                val key = RepositoryKvStore.DataKeys.RefreshHomeViewController
                if (kvStore.getBool(key)) {
                    reloadHomeData()
                    kvStore.setBool(false, key)
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * The title and coupon work apply only when the home tab, index 0, is the current tab; content
     * cards refresh and the menu provider is added on every call.
     */
    override fun onSetup() {
        loading = false
        (activity as? LanbelixTabBarViewControllerActivityV2)?.let {
            if (it.currentTabIndex == 0) {
                homeViewModel.loadCoupons()
                // The span covers the whole app name from 0 to length, so the title text is drawn
                // in white.
                val colorTitle = SpannableString(getString(R.string.app_name)).apply {
                    setSpan(
                        ForegroundColorSpan(Color.WHITE),
                        0,
                        length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                (requireActivity() as LanbelixTabBarViewControllerActivityV2).apply {
                    supportActionBar?.setTitle(colorTitle)
                    supportActionBar?.setDisplayHomeAsUpEnabled(false)
                }
                styleTabBarWindow(it)
            }
        }
        refreshContentCards()
        requireActivity().addMenuProvider(this)

        // Ensure Braze in-app message is requested when user navigates to this tab
        BrazeInAppMessageManager.getInstance().requestDisplayInAppMessage()

        // Log screenEvent
        AnalyticsLogger.logEvent(firebaseAnalytics, HomeView.INSTANCE)
        // Stops before requireContext when the fragment is detached, because requireContext throws
        // without a host.
        if (isDetached) {
            return
        }
        appDelegate.userAnalyticsService.showPopupIfNeeded(requireContext(), {}, {})
    }

    /**
     * Removes the home menu so it does not stay on the action bar of the next page.
     */
    override fun onPrepare() {
        unregisterMenu()
    }

    /**
     * Same tab-0 styling as onSetup, except coupons load only while the fragment is visible, and
     * the menu provider is added before the content-card refresh.
     */
    override fun onFirstCreate() {
        loading = false
        (activity as? LanbelixTabBarViewControllerActivityV2)?.let {
            if (it.currentTabIndex == 0) {
                if (isVisible) {
                    homeViewModel.loadCoupons()
                }

                val colorTitle = SpannableString(getString(R.string.app_name)).apply {
                    setSpan(
                        ForegroundColorSpan(Color.WHITE),
                        0,
                        length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                (requireActivity() as LanbelixTabBarViewControllerActivityV2).apply {
                    supportActionBar?.setTitle(colorTitle)
                    supportActionBar?.setDisplayHomeAsUpEnabled(false)
                }
                styleTabBarWindow(it)
            }
        }
        requireActivity().addMenuProvider(this)
        refreshContentCards()

        // The fetch passes an empty success callback; events from it still reach onHomeEvent.
        appDelegate.homeUseCase
            .fetchHomeDisplay(requireContext(), false, {}, { onHomeEvent(it) })
        (activity as? ReviewActivity)?.let { application ->
            val repository = application.appDel.subscriptionService.subscriptionManager
            val subscriptionStatusEntity = repository.getSubscriptionStatus()
            when {
                // A noticeId other than -1 means the reminder was already scheduled, because
                // scheduling saves noticeId 1 below, so the alarm is set at most once per stored
                // trial state.
                repository.getAutoTrial().noticeId != -1 -> {
                    return@let
                }

                subscriptionStatusEntity.getPlan() == SubscriptionType.AUTO_TRIAL -> {
                    val expire =
                        application.appDel.subscriptionService.subscriptionManager.getAutoTrial().expire

                    val calendar = Calendar.getInstance()
                    calendar.time = expire
                    // Subtracts 172,800,000 ms, which fits in an Int. For example, an expiry at
                    // 09:00 on the 10th gives a trigger at 09:00 on the 8th. If that time has
                    // passed, AlarmManager delivers the alarm at once.
                    calendar.timeInMillis = calendar.timeInMillis - (2 * 24 * 60 * 60 * 1000) // 2日前
                    val triggerTime = calendar.timeInMillis
                    val body = application.resources.getString(R.string.notice_body_2day_before)
                    val intent = Intent(application.applicationContext, AlarmBroadcastReceiver::class.java)
                    intent.putExtra("body", body)
                    // Request code 1 with FLAG_UPDATE_CURRENT replaces the extras of any pending
                    // broadcast already held under that code, so only one reminder intent exists.
                    val pendingIntent = PendingIntent.getBroadcast(application.applicationContext, 1, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

                    val alarmManager = application.applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager

                    // 通知をセットする
                    alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
                    application.appDel.subscriptionService.subscriptionManager
                        .saveAutoTrialState(noticeId = 1)
                }

                else -> {}
            }
        }
        showTrialEndDialog()

        // Log screenEvent
        AnalyticsLogger.logEvent(firebaseAnalytics, HomeView.INSTANCE)
        if (isDetached) {
            return
        }
        appDelegate.userAnalyticsService.showPopupIfNeeded(requireContext(), {}, {})
    }

    /**
     * The isAdded check guards requireContext, which throws once the fragment is removed. Events
     * from the fetch go to onHomeEvent, and its success callback goes to onRefresh.
     */
    fun reloadHomeData() {
        if (!isAdded) {
            return
        }
        appDelegate.homeUseCase
            .fetchHomeDisplay(requireContext(), false, { onRefresh() }, { onHomeEvent(it) })
    }

    /**
     * The quiz result is ignored; the launcher exists only to start QuizActivity.
     */
    private fun onQuizResult(result: ActivityResult) {
    }

    private fun onInitialGuidanceResult(result: ActivityResult) {
        // ウォークスルーからホーム画面に戻ってきてからブラウザを表示する
        // (the walkthrough's result marks it shown and loads the home page: HomeResultListener kind 0)
        HomeResultListener(this, 0).onActivityResult(result)
    }

    /**
     * Both business regions map to "toB". The when is exhaustive over Region, so adding a region
     * requires a case here.
     */
    fun getUserTypeParam() : String =
        when (AppConfig.defaultRegion) {
            // The returned string is the parameter loadCouponDetail receives from onResume and
            // onCreateMenu.
            Region.TO_C -> "toC"
            Region.TO_B_LIBRARY -> "toB"
            Region.TO_B_COURSE -> "toB"
        }

    fun loadHomePage() {
        // Loads the bundled home page and passes this fragment as the page's listener before
        // loadPage runs.
        loadUrl(browserView, "file:///android_asset/html/base2/home.html", this)
        loadPage()
    }

    /**
     * The home tab's syncs, in turn (the view model's five fetch steps); a failing step's error is
     * shown under its own label (TabBarResultHandler) and the next step runs.
     */
    suspend fun studySync() {
        // Runs the steps one after another on the IO dispatcher; each failure is caught, so a
        // failing step does not stop the ones after it.
        val steps = listOf(
            PrimaryFetchCoroutine(homeViewModel),
            SecondaryFetchCoroutine(homeViewModel),
            TertiaryFetchCoroutine(homeViewModel),
            QuaternaryFetchCoroutine(homeViewModel),
            QuinaryFetchCoroutine(homeViewModel),
        )
        // SYNC, APP_STATE, COUPON_LIST, SUBSCRIPTION; any kind outside 0-8 shows TRIAL.
        val errorKinds = listOf(1, 2, 3, 4, -1)
        // errorKinds is indexed by step position, so both lists must stay the same length. For
        // example, a failure in the third step is reported with kind 3.
        steps.forEachIndexed { index, step ->
            try {
                withContext(Dispatchers.IO) { step.invoke(this) }
            } catch (e: Exception) {
                TabBarResultHandler(this@HomeFragment, errorKinds[index]).invoke(e)
            }
        }
    }

    /** The offer dialog's dismissal; the page reloads on its close result (OFFER_FRAGMENT_RESULT_KEY). */
    override fun track(name: String) {}

    fun unregisterMenu() {
        // requireActivity throws if the fragment is detached, so this is called only while
        // attached.
        requireActivity().removeMenuProvider(this)
    }

    fun refreshContentCards() {
        // The Braze refresh always runs; the study sync and the tab-bar refresh run only after a
        // display has loaded.
        Braze.getInstance(requireContext()).requestContentCardsRefresh()

        homeDisplay?.let {
            // Uses the view's lifecycle scope, which throws if there is no view yet and cancels
            // the sync when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                studySync()
            }
            (activity as LanbelixTabBarViewControllerActivityV2).refreshTabBar()
        }
        // Overwrites the global region, so getUserTypeParam returns "toC" from here on in the
        // process.
        AppConfig.defaultRegion = Region.TO_C
        currentPath = ""

        // 学習時間が次の節目に達していればレポートを表示する
        val missionUseCase = appDelegate.userDataService
        val studyMinutes = missionUseCase.totalMinutes()
        // A non-null first value from totalMinutes returns early below, which also skips
        // the course login check.
        val result = if (studyMinutes.first != null) {
            Triple(studyMinutes.first, false, 0)
        } else {
            // The cast assumes the second value is an Int whenever the first is null; any other
            // type throws ClassCastException.
            val totalMinutes = studyMinutes.second as Int
            val repository = missionUseCase.repository
            val key = RepositoryKvStore.DataKeys.CompleteMissionMinute
            val completedMinutes = repository.kvStore.getInt(key)
            // Milestones are 30, 60, 180, 300 and 600 minutes, then every further 600. For
            // example, completed 45 gives a target of 60, and completed 1300 gives 1300 / 600 *
            // 600 + 600 = 1800.
            val nextStep = when {
                completedMinutes >= 300 -> 600
                completedMinutes >= 180 -> 300
                completedMinutes >= 60 -> 180
                completedMinutes >= 30 -> 60
                else -> 30
            }
            // From 600 on, nextStep is ignored. At completed 600, the target becomes 1200 instead
            // of 600 again.
            val milestone = if (completedMinutes >= 600) completedMinutes / 600 * 600 + 600 else nextStep
            // At most one milestone is stored per call. With completed 0 and a total of 200, only
            // 30 is stored; 60 is reached on the next call.
            if (totalMinutes < milestone) {
                Triple(null, false, totalMinutes)
            } else {
                repository.kvStore.setInt(milestone, key)
                Triple(null, true, milestone)
            }
        }
        if (result.first != null) {
            return
        }
        if (result.second) {
            // The dialog gets the milestone just reached, not the raw total; for example 60 for a
            // total of 70.
            val dateFragment = ReportArchiveDialog2().apply {
                arguments = Bundle().apply {
                    putInt("totalStudyTimeMinite", result.third)
                }
            }
            dateFragment.show(childFragmentManager, "ReportArchiveDialog2")
        }
        // コースへのログインが必要ならログイン画面を表示する
        if (appDelegate.courseUseCase.needsCourseLogin()) {
            // The login check runs after the report dialog, so both can appear from one refresh.
            startActivity(Intent(activity, CourseLoginActivity::class.java), null)
        }
    }

    override fun onHomeAction(message: HomeNavigation, menuItem: HomeMenuItem) {
        // The menu is removed for every item, including ones that end in the else branch and do
        // not navigate.
        unregisterMenu()

        when (menuItem) {
            HomeMenuItem.ClickedReportButton ->
                showDrataVia2()

            HomeMenuItem.App -> {
                AnalyticsLogger.logEvent(
                    firebaseAnalytics,
                    HomeToeicTap.INSTANCE
                )

                (parentFragment as HomeNavigationControllerFragmentV2)
                    .navigateTo(SelbeRoFragment(), "CourseToeicViewControllerV2")
            }

            HomeMenuItem.Word -> {
                AnalyticsLogger.logEvent(
                    firebaseAnalytics,
                    HomeWordTap.INSTANCE
                )

                (parentFragment as HomeNavigationControllerFragmentV2)
                    .navigateTo(SelbeRoWordFragment(), "CourseWordViewControllerV2")
            }

            HomeMenuItem.Business -> {
                AnalyticsLogger.logEvent(
                    firebaseAnalytics,
                    HomeBusinessTap.INSTANCE
                )
                openBusinessBookList()
            }

            HomeMenuItem.Grammar -> {
                AnalyticsLogger.logEvent(
                    firebaseAnalytics,
                    HomeGrammarTap.INSTANCE
                )
                openGrammarBookList()
            }

            HomeMenuItem.Published ->
                (parentFragment as HomeNavigationControllerFragmentV2)
                    .navigateTo(BookListFragment(), "BookListStudyViewControllerV2")

            HomeMenuItem.Latest -> {
                // Missing or non-string alcSkuId and tab values become empty strings, so an empty
                // tab still builds a TabType.
                val data = message.params as? Map<*, *>
                var alcSkuId = ""
                if (data?.get("alcSkuId") is String) {
                    alcSkuId = (data?.get("alcSkuId") as? String) ?: ""
                }
                var tab = ""
                if (data?.get("tab") is String) {
                    tab = (data?.get("tab") as? String) ?: ""
                }
                openBookTop(
                    alcSkuId,
                    tabType = BookTopMainDisplayEntity.TabType(tab)
                )
            }
            // If homeDisplay or its latestQuiz is null, a warning for displayEntityNotFound is
            // shown instead. The let result is the Intent, which is never null, so the elvis runs
            // only in that case.
            HomeMenuItem.Quiz ->
                // 最新のクイズ画面を表示する
                homeDisplay?.latestQuiz?.let {
                    Intent(activity, QuizActivity::class.java)
                        .apply {
                            putExtra("method", "setQuizTypeWithCategoryInfo")
                            putExtra(
                                "categoryInfo",
                                it
                            )
                        }
                        .apply {
                            requestQuizLauncher.launch(this)
                        }
                } ?: (activity as LanbelixTabBarViewControllerActivityV2).explodeError(
                        Exception(AppHelpers.buildResultEntityKey(AlertLevel.WARNING, ErrorCode.displayEntityNotFound))
                ) {}

            HomeMenuItem.TrialCoupon -> showOfferDialog()

            HomeMenuItem.UserCouponClickTrialCoupon -> {
                FirebaseAnalyticsHolder.analytics.logEvent("free_trial_auto_timer_tap", null)
                (parentFragment as HomeNavigationControllerFragmentV2)
                    .navigateTo(SubscriptionFragment(), SubscriptionFragment::class.java.simpleName)
            }

            HomeMenuItem.UserRegisterCoupon -> {
                // The dialog reports back through this fragment as its tracker; its close result
                // reloads the page through OFFER_FRAGMENT_RESULT_KEY.
                val dialogFragment = OfferDialogFragment().apply {
                    tracker = this@HomeFragment
                }
                dialogFragment.show(childFragmentManager, "OfferDialog")
            }

            HomeMenuItem.RegisterCoupon -> {
                // This fragment is the dialog's dismiss listener.
                val dialogFragment = CouponDialogFragment().apply {
                    dismissListener = this@HomeFragment
                }
                dialogFragment.show(
                    childFragmentManager,
                    CouponDialogFragment::class.java.simpleName
                )
            }

            HomeMenuItem.DownloadContentCard -> openContentCard()
            else -> {}
        }
    }

    override fun onMenuItemSelected(item: android.view.MenuItem) : Boolean {
        // Both branches return false, so the selection is reported as not consumed even after
        // opening the news screen.
        return when (item.itemId) {
            R.id.menu_notice -> {
                val intent = Intent(requireActivity(), NewsActivity::class.java)
                startActivity(intent)
                false
            }
            else -> {
                false
            }
        }
    }

    override fun onHomeEvent(message: HomeNavigation) {
        when(message.type) {
            HomeNavigationType.DidFetch -> {
                // A finished fetch triggers a reload of the page data.
                reloadHomeData()
            }
            HomeNavigationType.ShowExpiredPage -> {
                showTrialEndDialog()
                reloadHomeData()
            }
            HomeNavigationType.DidUpdatePresentCampaignStatus -> {
                // isCouponShown is set before opening, so repeated campaign updates open the
                // coupon at most once.
                if (homeViewModel.isPrepareAppStartCoupon() && !homeViewModel.isCouponShown) {
                    homeViewModel.isCouponShown = true
                    openCoupon(homeViewModel.currentCoupon)
                }
            }
            HomeNavigationType.ClickedQuestionnaireButton -> {
                val analytics = firebaseAnalytics
                val event = HomeElementTap
                val bundle = Bundle()
                // The event's category and a fixed name are sent with the tap before the form
                // opens in an external viewer.
                bundle.putString("item_category", event.category.value)
                bundle.putString("name", "202406")
                analytics.logEvent(event.eventName, bundle)
                val intent = Intent(Intent.ACTION_VIEW, "https://forms.example/questionnaire".toUri())
                startActivity(intent)
            }
            else -> {
                val args = message.params
                // Other event types only print their params to standard output.
                print(args)
            }
        }
    }

    override fun onRefresh() {
        // Called by the page and as the success callback of reloadHomeData, which passes onRefresh
        // into the next fetch.
        reloadHomeData()
    }

    // OptionMenuEventHandle
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_main_home, menu)
        // findItem returns null if the menu resource has no menu_notice item.
        newsMenuItem = menu.findItem(R.id.menu_notice)
        // Runs the news check again now that newsMenuItem is set; the check also runs on every
        // onResume.
        homeViewModel.loadCouponDetail(getUserTypeParam())
    }
}
