/*
 * Shows a study report page from a bundled HTML asset in a WebView and fills it with JSON built
 * from the user's study data. onCreateView binds browserView, and onViewCreated initializes the
 * web view with this fragment as listener and then loads the page. onSetup and onResume set the
 * title and action bar on the tab bar host, and they load again while mLoadPending is set. Weekly
 * data goes through loadDrataVia, which turns mPageCount into a week range for DrataViaLoader,
 * while onHomeEvent computes the cumulative totals itself. Both paths end in sendEncodedResult,
 * tagged LOAD or LOAD_CUMULATIVE.
 */
package app.dratavia

import analytics.events.FirebaseEventLogger
import analytics.events.RecordView
import app.lanbelix.actions.ActionLambda
import app.time.DateHelpers
import app.navigation.NavigationRequest as WebMessage
import app.model.HomeMenuItem
import app.model.PageEventType
import app.quiz2.SafeRunner
import app.util3.AppUtils.Companion.addSixDays
import app.web.CourseActionListener
import app.web.WebViewFragment
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.Date
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.display.DrataViaTotalDisplayEntity
import jp.co.valnerio.lanbelix.viewcontroller.SettingStudyPerDayActivity
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import timber.log.Timber

/**
 * Shows the study report web page with weekly and cumulative learning summaries.
 */
class DrataViaFragment : WebViewFragment(), CourseActionListener {

    /**
     * Weeks back from now for loadDrataVia; onHomeEvent sets it from the page's "page" parameter
     * before reloading.
     */
    var mPageCount: Int = 0

    /**
     * Updates the title and the action bar
     */
    override fun onSetup() {
        activity?.setTitle(getString(R.string.tabbar_item_title_study_report))

        // Action bar changes apply only when hosted by LanbelixTabBarViewControllerActivityV2; other
        // hosts are left as they are.
        val ab = if (activity is LanbelixTabBarViewControllerActivityV2)
            (activity as AppCompatActivity?)?.supportActionBar
        else
            null

        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
        }

        // Null on other hosts, and styleWindow then receives null.
        val tabBarActivity = if (activity is LanbelixTabBarViewControllerActivityV2)
            (activity as AppCompatActivity?)
        else
            null
        val actionBar = tabBarActivity?.supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        // requireActivity throws IllegalStateException when the fragment is not attached to an
        // activity.
        if (requireActivity() is LanbelixTabBarViewControllerActivityV2) {
            val activityTemp = requireActivity() as LanbelixTabBarViewControllerActivityV2
            val actionBar = activityTemp.supportActionBar
            if (actionBar != null) {
                actionBar.setTitle(getString(R.string.tabbar_item_title_study_report))
            }
        }

        styleWindow(tabBarActivity)

        // mLoadPending is set only by forceReload, so until then this step loads nothing.
        if (mLoadPending) {
            loadDrataVia()
        }
    }

    /**
     * Loads the study report of the week selected by the page count and sends it to the page
     */
    fun loadDrataVia() {
        // Read once, so this load keeps its week even if mPageCount changes later.
        val offset = mPageCount
        // Sends the loader's JSON to the page as LOAD; a failure given to EMPTY_HANDLER is
        // ignored, as kind 0 does nothing.
        val callback: Function1<String, Unit> = { json ->
            sendEncodedResult(PageEventType.LOAD, json, ExceptionHandler.EMPTY_HANDLER)
        }

        val subscriptionType = appDelegate.subscriptionService.getPlan2()
        val timeNow = Date()
        val offDate = offset.toLong()
        // One week (604800 seconds) back per page
        val weekAgo = Date(timeNow.time - 604800 * offDate * 1000)
        // Both bounds come from the same weekAgo instant: the start is DateHelpers.startOfDay of
        // it, the end is addSixDays applied to it.
        val startDate: Date = DateHelpers.startOfDay(weekAgo)
        val endDate: Date = addSixDays(weekAgo)
        val loader =
            DrataViaLoader(
                this,
                timeNow,
                offDate,
                subscriptionType,
                offset,
                startDate,
                endDate,
                callback
            )
        val onError = ExceptionHandler.PRINT_EXCEPTION
        val usageManager = appDelegate.userDataService
        // ActionLambda gets the range, the loader and the user data service; exceptions handed to
        // PRINT_EXCEPTION are printed.
        SafeRunner.runSafely(ActionLambda(startDate, endDate, loader, usageManager), onError)
    }

    /**
     * Handles the actions after the button in the generated web page is pressed
     *
     * @param message Action information
     * @param menuItem Item that was selected
     */
    override fun onHomeAction(
        message: WebMessage,
        menuItem: HomeMenuItem
    ) {
        // Only SETTING_STUDY_PER_DAY opens a screen; other items do nothing.
        when (menuItem) {
            HomeMenuItem.SETTING_STUDY_PER_DAY -> startActivity(Intent(activity, SettingStudyPerDayActivity::class.java))
            else -> {}
        }
    }

    override fun onHomeEvent(
        action: WebMessage
    ) {
        // params must be null or a LinkedHashMap, or this cast throws ClassCastException.
        val ordinal = action.resolveAction().ordinal
        val params = action.params as LinkedHashMap<String, Any>?

        // 21 changes the week page, 22 switches the tab
        when (ordinal) {
            21 -> {
                // A missing or non-Double page returns without loading; toInt truncates, so 2.0
                // gives 2 and 1.9 gives 1.
                val pageDouble = (params?.get("page") as? Double) ?: return
                mPageCount = pageDouble.toInt()
                loadDrataVia()
            }
            22 -> {
                val tab = (params?.get("tab") as? Double) ?: return
                // Tab 0.0 reloads the weekly report with the current mPageCount, 1.0 builds
                // cumulative totals, and any other value does nothing.
                if (tab == 0.0) {
                    loadDrataVia()
                } else if (tab == 1.0) {
                    val callback: Function1<String, Unit> = { json ->
                        sendEncodedResult(PageEventType.LOAD_CUMULATIVE, json, ExceptionHandler.EMPTY_RESULT_HANDLER)
                    }

                    val timeNow = Date()
                    val subscriptionType = appDelegate.subscriptionService.getPlan2()
                    val usageManager = appDelegate.userDataService

                    // Each total comes as an (error, value) pair; a non-null error is printed and
                    // ends the event with nothing sent to the page.
                    val (taError, totalAccumulatedMinutes) =
                        usageManager.totalMinutes()

                    if (taError != null) {
                        print(taError)
                        return
                    }

                    // Holds total minutes despite its name; !! throws if neither an error nor a
                    // value came back.
                    val dayCount = totalAccumulatedMinutes!!

                    val mgr = appDelegate.userDataService
                    val (tsError, totalStudyDays) =
                        try {
                            // Counts consecutive days with non-zero minutes from today backwards:
                            // 10 today, 5 yesterday and 0 before that give 2, and 0 today gives 0
                            // whatever came earlier. A store exception becomes the error.
                            val history = mgr.usageStore
                            var days = 0
                            var day = timeNow
                            // Steps back in time while the study history still has minutes
                            while (history.getObmeVio(day).minutes != 0f) {
                                days++
                                day = Date(day.time - 86400000L)
                            }
                            Pair(null, days)
                        } catch (e: Exception) {
                            Pair(e, 0)
                        }

                    if (tsError != null) {
                        print(tsError)
                        return
                    }

                    val studyDays = totalStudyDays!!

                    val quizManager = appDelegate.userDataService
                    val (tqError, totalQuiz) =
                        try {
                            // An exception from countObmeVio becomes the error and aborts like the
                            // others.
                            Pair(null, quizManager.usageStore.countObmeVio())
                        } catch (e: Exception) {
                            Pair(e, 0)
                        }

                    if (tqError != null) {
                        print(tqError)
                        return
                    }

                    // Fields are the plan, total minutes as Int, the streak counted above, then
                    // the countObmeVio count.
                    val test = DrataViaTotalDisplayEntity(
                        subscriptionType,
                        (dayCount as Number).toInt(),
                        studyDays,
                        totalQuiz
                    )

                    // KotlinJsonAdapterFactory lets Moshi serialize the Kotlin class by
                    // reflection; a null result sends "{}" instead.
                    val json = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(DrataViaTotalDisplayEntity::class.java).toJson(test)
                    if (json == null) {
                        callback("{}")
                    } else {
                        Timber.tag("lanbelix-static")
                        Timber.i("json:  $json")
                        callback(json)
                    }
                }
            }
            else -> print(params)
        }
    }

    /**
     * Actions to perform when the fragment is created
     *
     * @param savedInstanceState Saved State Data
     */
    override fun onCreate(
            savedInstanceState: Bundle?
    ) {
        // Analytics are initialized before the record-view event is logged.
        super.onCreate(savedInstanceState)
        FirebaseEventLogger.initialize()
        FirebaseEventLogger.logEvent(firebaseAnalytics, RecordView.INSTANCE)
    }

    /**
     * Actions to perform when creating a view
     *
     * @param inflater Inflater for the layout
     * @param container Parent view
     * @param savedInstanceState Saved state data
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because a fragment's returned view is attached by the framework.
        val v = inflater.inflate(R.layout.fragment_study_report, container, false)
        // !! throws if the layout lacks study_report_web_view; onViewCreated reads browserView
        // next.
        browserView = v.findViewById<WebView>(R.id.study_report_web_view)!!

        return v
    }

    /**
     * Actions to perform at resume
     */
    override fun onResume() {
        // Mirrors onSetup, so title, up button and window style are reapplied on each resume and a
        // pending load runs again.
        super.onResume()

        activity?.setTitle(getString(R.string.tabbar_item_title_study_report))

        val ab = if (activity is LanbelixTabBarViewControllerActivityV2)
            (activity as AppCompatActivity?)?.supportActionBar
        else
            null

        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
        }

        val tabBarActivity = if (activity is LanbelixTabBarViewControllerActivityV2)
            (activity as AppCompatActivity?)
        else
            null
        val actionBar = tabBarActivity?.supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        if (requireActivity() is LanbelixTabBarViewControllerActivityV2) {
            val activityTemp = requireActivity() as LanbelixTabBarViewControllerActivityV2
            val actionBar = activityTemp.supportActionBar
            if (actionBar != null) {
                actionBar.setTitle(getString(R.string.tabbar_item_title_study_report))
            }
        }

        styleWindow(tabBarActivity)

        if (mLoadPending) {
            loadDrataVia()
        }
    }

    /**
     * Actions to perform after the view is created
     *
     * @param view Created view
     * @param savedInstanceState Saved Instance State
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {

        super.onViewCreated(view, savedInstanceState)

        // The asset page and this listener are set up before loadPage starts loading.
        initWebView(
            browserView, "file:///android_asset/html/base2/study-report.html", this
        )
        loadPage()
    }

    override fun forceReload() {
        // The flag also makes later onSetup and onResume calls reload.
        mLoadPending = true
        loadDrataVia()
    }

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var browserView: WebView

    /**
     * While false, onSetup and onResume skip loadDrataVia.
     */
    var mLoadPending = false
}
