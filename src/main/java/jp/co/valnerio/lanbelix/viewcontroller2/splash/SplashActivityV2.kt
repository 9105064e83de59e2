/*
 * Runs the splash screen's startup chain. onCreate checks the layout's four required views, starts
 * the view model's state loads and attCompletion, and asks for the RECORD_AUDIO permission. The
 * permission result starts a forced-update check whose callbacks lead to checkPrivacyAgreement,
 * which either opens the agreement screen or initializes the SDKs and routes the deep link. The
 * launcher registered in onStart must exist before checkPrivacyAgreement uses it, and itemId is
 * written by handleDeepLink and read back through bookId. The companion's bootstrap runs the
 * startup request, reading the store's purchases into a shared Ref before restorePurchases
 * rewrites the stored history from it.
 */
package jp.co.valnerio.lanbelix.viewcontroller2.splash

import analytics.TocContractProperty
import analytics.TocUserProperty
import analytics.events.UserPropertyLogger
import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.braze.Braze
import com.google.firebase.analytics.FirebaseAnalytics
import coroutine.ActivityExceptionHandler
import dagger.hilt.android.AndroidEntryPoint
import deeplink.DeepLinkStore
import deeplink.OfferMultipleLink
import deeplink.OfferUniqueLink
import initializer.SdkInitializer
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.model.braze.UserChannelCustomAttributes
import jp.co.valnerio.lanbelix.ui.toc.coupon.CouponActivity
import jp.co.valnerio.lanbelix.viewcontroller.PrivacyAgreeActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseLoginActivity
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.Navigator
import platform.ContextResolver
import repository.RequestExecutor
import repository.StartupCheck
import repository.StartupRequest
import result.EmptyResult
import app.book.BookSearchTask
import app.remoteconfig.checkForcedUpdate
import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.quiz2.BookUsageManager
import com.android.billingclient.api.Purchase
import splash.ActivitySplashV2Binding
import splash.SplashBaseActivity
import splash.SplashResultLambda as SplashCallback
import splash.SplashStepLambda as SplashAction
import splash.SplashViewModel
import timber.log.Timber
import tracking.AnalyticsProvider

@AndroidEntryPoint
class SplashActivityV2 : SplashBaseActivity() {

    lateinit var binding: ActivitySplashV2Binding
    lateinit var privacyAgreeResultLauncher: ActivityResultLauncher<Intent>
    val viewModel: SplashViewModel by viewModels()

    /**
     * Set by handleDeepLink from the first query value of the incoming URI. It is read at the end
     * of that method to choose between going home and a book search.
     */
    private var itemId = ""
    val bookId get() = itemId
    /**
     * Receives failures of the coroutines started by trackStep.
     */
    private val exceptionHandler = ActivityExceptionHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_splash_v2, null, false)
        // missingId advances as each required view is found, in the order image 1, image 2, image
        // 3, message. The exception at the end therefore names the first view that is absent.
        var missingId = R.id.splash_image_1
        if (view.findViewById<ImageView>(R.id.splash_image_1) != null) {
            missingId = R.id.splash_image_2
            if (view.findViewById<ImageView>(R.id.splash_image_2) != null) {
                missingId = R.id.splash_image_3
                if (view.findViewById<ImageView>(R.id.splash_image_3) != null) {
                    missingId = R.id.splash_message
                    val message = view.findViewById<TextView>(R.id.splash_message)
                    if (message != null) {
                        val layout = view as ConstraintLayout
                        binding = ActivitySplashV2Binding(layout, message)
                        setContentView(layout)

                        // An empty callback consumes back presses, so back does nothing while the
                        // splash runs.
                        onBackPressedDispatcher.addCallback(this) { }

                        val viewModel = this.viewModel
                        val handler = CoroutineExceptionHandler { _, throwable -> Timber.e(throwable) }
                        // Each load runs in its own scope on the IO dispatcher, not tied to the
                        // activity's lifecycle. The three loads run in parallel and keep going if
                        // the activity is destroyed, and their failures are only logged.
                        CoroutineScope(Dispatchers.IO + handler).launch {
                            viewModel.getOnboardingUIState()
                        }
                        CoroutineScope(Dispatchers.IO + handler).launch {
                            viewModel.getTocUIState()
                        }
                        CoroutineScope(Dispatchers.IO + handler).launch {
                            viewModel.getCSUIState()
                        }

                        // Request code 10 is the one onRequestPermissionsResult waits for to move
                        // the startup chain on.
                        requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 10)
                        createNotificationChannel()
                        val isTocRegistered = appDelegate.tocRepository().isTocRegistered()
                        // The ads limit check runs only for a TOC-registered user, and it runs in
                        // the view model's scope rather than the activity's.
                        if (isTocRegistered) {
                            val limitHandler = CoroutineExceptionHandler { _, throwable -> Timber.e(throwable) }
                            viewModel.viewModelScope.launch(limitHandler) {
                                viewModel.isLimitExceededAdsUIState()
                            }
                        }
                        // Both user-attribute setters receive the same registration flag read just
                        // above.
                        setBrazeInfo(isTocRegistered)
                        setAdjustInfo(isTocRegistered)
                        val attHandler = CoroutineExceptionHandler { _, throwable -> Timber.e(throwable) }
                        // attCompletion runs in the activity's lifecycle scope, so it is cancelled
                        // when the activity is destroyed.
                        lifecycleScope.launch(attHandler) {
                            viewModel.attCompletion(this@SplashActivityV2)
                        }
                        return
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Step 5 is tracked for every permission result. Only request code 10 goes on to step 45
        // and the forced-update check.
        trackStep(5)
        if (requestCode == 10) {
            trackStep(45)
            // Both lambdas call checkPrivacyAgreement, so either outcome they stand for continues
            // the chain. The third argument is a callback of kind 0.
            checkForcedUpdate(this,
                { checkPrivacyAgreement() },
                { checkPrivacyAgreement() },
                SplashCallback(this, 0))
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            // The launcher is registered again on each start, replacing the earlier one. If
            // registering throws, the error is only logged and the field keeps its earlier value
            // or stays unset.
            privacyAgreeResultLauncher =
                registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                    // Agreeing is stored here, and the check then goes on past the agreement.
                    if (it.resultCode == RESULT_OK) {
                        appDelegate.settingsRepository().kvStore.setInt(1, RepositoryKvStore.DataKeys.AgreeVersion)
                        checkPrivacyAgreement()
                    }
                }
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }

    /**
     * Agreement counts only when the stored AgreeVersion is exactly 1. Otherwise the agreement
     * screen opens, and its OK result stores 1 and calls back here. That second call then passes
     * on to onPrivacyAgreed, SDK setup and deep-link routing.
     */
    fun checkPrivacyAgreement() {
        trackStep(70)
        if (appDelegate.settingsRepository().kvStore
                .getInt(RepositoryKvStore.DataKeys.AgreeVersion) != 1) {
            trackStep(75)
            // The agreement screen opens only while the activity is at least CREATED; otherwise
            // nothing happens on this call.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                privacyAgreeResultLauncher.launch(
                    Intent(this,
                        PrivacyAgreeActivity::class.java))
            }
        } else {
            appDelegate.onPrivacyAgreed()
            // The SDKs are started only after agreement is confirmed, just before routing.
            SdkInitializer.initialize(ContextResolver.resolve(this))
            handleDeepLink()
        }
    }

    /**
     * Routes the launch by the incoming URI, checking in this order: offer hosts, an unlimited
     * host, a couponCode parameter, a unique offer host, a multiple offer host, then the item id.
     * The first match wins and the later checks are skipped.
     */
    fun handleDeepLink() {
        val uri: Uri? = intent.data
        if (uri != null) {
            val query = uri.query
            val params = query?.split("&")
            // The first query parameter's value is taken whatever its name: query "id=123&lang=en"
            // gives "123". No query, or a first part with no '=', gives "".
            val itemId = params?.firstOrNull()?.split("=")?.getOrNull(1) ?: ""
            this.itemId = itemId
            AnalyticsProvider.get()
                .logEvent("universallink_opend", bundleOf(FirebaseAnalytics.Param.ITEM_ID to itemId))
        }
        val host = uri?.host

        // Only the exact hosts offer3 and offer open the tab screen with the offer dialog flag.
        if (host == "offer3" || host == "offer") {
            val intent = Intent(this, LanbelixTabBarViewControllerActivityV2::class.java)
            intent.putExtra("showOfferDialog", true)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
            return
        }

        // Any host containing "unlimited", such as "unlimited2", opens the course login.
        if (host?.contains("unlimited") == true) {
            val intent = Intent(this, CourseLoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
            return
        }

        val couponCode = uri?.getQueryParameter("couponCode")
        // Home is started before the coupon screen, and the coupon screen receives the code as
        // couponCode.
        if (couponCode.isNullOrBlank().not()) {
            Navigator.startHome(this)
            val intent = Intent(this, CouponActivity::class.java)
            intent.putExtra("couponCode", couponCode)
            startActivity(intent)
            finish()
            return
        }

        val deepLinkStore = DeepLinkStore.getInstance()
        // The first offer whose host equals the URI host is kept in DeepLinkStore before home
        // starts. Unlike the branches above, this activity is not finished here.
        val uniqueOffer = OfferUniqueLink.all.firstOrNull { it.host == host }
        if (uniqueOffer != null) {
            deepLinkStore.offerUnique = uniqueOffer
            Navigator.startHome(this)
            return
        }

        val mulitipleEntity = OfferMultipleLink.all.firstOrNull { it.host == host }
        if (mulitipleEntity != null) {
            deepLinkStore.offerMultiple = mulitipleEntity
            Navigator.startHome(this)
            return
        }

        // With no item id, including when the URI had no query or there was no URI, the user goes
        // straight home.
        if (this.itemId.isEmpty()) {
            Navigator.startHome(this)
        } else {
            val skuRepository = appDelegate.skuRepository()
            val alcSkuId = this.itemId
            val onSkuLoaded = SplashCallback(this, 3)
            val onSkuError = SplashCallback(this, 4)
            // The item is looked up as a book search, and the first
            // result's SKU id opens the tab screen; an error or no result goes to onSkuError.
            RequestExecutor.execute({
                BookSearchTask(skuRepository.repository, alcSkuId, { task ->
                    val search = task as BookSearchTask
                    val code = search.errorCode
                    if (code != null) {
                        onSkuError(Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING, code)))
                    } else if (search.searchResults.isNotEmpty() && search.searchResults[0].code1.isNotEmpty()) {
                        onSkuLoaded(search.searchResults[0].code1)
                    } else {
                        onSkuError(Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.serverAPIOperationNoResultAlcSkuId)))
                    }
                }).execute2()
            }, onSkuError)
        }
    }

    private fun createNotificationChannel() {
        val name = getString(R.string.notification_channel_name)
        val descriptionText = getString(R.string.notification_channel_description)
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        // Creating a channel whose id already exists only updates its name and description, so
        // this can run on every launch.
        val channel = NotificationChannel(getString(R.string.notification_channel_id), name, importance).apply {
            description = descriptionText
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }

        val notificationManager: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    private fun setBrazeInfo(tocContract: Boolean) {
        val userChannel = UserChannelCustomAttributes(Braze.getInstance(this), tocContract)
        userChannel.setCustomAttribute()
    }

    /**
     * Sets two user properties through the analytics provider, both from the same flag.
     */
    private fun setAdjustInfo(tocContract: Boolean) {
        val gg = AnalyticsProvider.get()
        UserPropertyLogger.setUserProperty(gg, TocUserProperty(tocContract))
        UserPropertyLogger.setUserProperty(gg, TocContractProperty(tocContract))
    }

    /**
     * Each call starts a new coroutine on the main dispatcher, so the caller does not wait for the
     * step to be recorded. Errors go to exceptionHandler.
     */
    fun trackStep(step: Int) {
        CoroutineScope(Dispatchers.Main).launch(exceptionHandler) {
            viewModel.trackStep(step)
        }
    }

    companion object {

        /**
         * Starts the startup request. result begins as EmptyResult and is shared by the two tasks:
         * checkPurchases writes the product ids and restorePurchases reads them.
         */
        fun bootstrap(activity: SplashActivityV2) {
            val startupRepository = activity.appDelegate.startupRepository()
            val jumpForceUpdate = SplashAction(activity, 4)
            val jumpPrivacyAgree = SplashCallback(activity, 2)

            val result = Ref.ObjectRef<Any?>()
            result.element = EmptyResult
            val startupCheck = StartupCheck(startupRepository, activity, jumpPrivacyAgree)
            // MultiLambda's kind 15 and ActionLambda's kind 9, written at their one call each (those
            // merged classes stay out of the build).
            val chainedTask = { next: Any? -> checkPurchases(startupRepository, activity, jumpPrivacyAgree, result, next as () -> Any?) }
            val requestTask = { restorePurchases(startupRepository, result, activity, jumpForceUpdate) }
            // jumpPrivacyAgree is also the request's error callback, so failures reach the same
            // callback as the startup check.
            RequestExecutor.execute(
                StartupRequest(startupCheck, startupRepository, jumpPrivacyAgree, chainedTask, requestTask),
                jumpPrivacyAgree
            )
        }

        /**
         * The store's in-app purchases are read and their product ids kept in result (SwitchLambda's
         * kind 9), then next runs; a failure goes to onError.
         */
        private fun checkPurchases(manager: BookUsageManager, activity: SplashActivityV2, onError: SplashCallback, result: Ref.ObjectRef<Any?>, next: () -> Any?) {
            manager.dataSource.restoreInAppPurchases(activity, { purchases ->
                result.element = (purchases as List<*>).flatMap { (it as Purchase).products }
                next()
            }, { error -> onError(error) })
        }

        /**
         * The purchase history keeps only what a code bought; every product the store still holds is
         * marked purchased again, the subscription is restored from the store, and next goes on.
         */
        private fun restorePurchases(manager: BookUsageManager, result: Ref.ObjectRef<Any?>, activity: SplashActivityV2, next: SplashAction) {
            val subscriptionManager = manager.dataSource
            val repo = subscriptionManager.repository
            val dictionary = repo.kvStore
                .getDictionary(RepositoryKvStore.DataKeys.History, LinkedHashMap<String, String>()).toMutableMap()
            val codeHistory = repo.kvStore
                .getDictionary(RepositoryKvStore.DataKeys.CodeHistory, LinkedHashMap<String, String>()).keys.toList()
            // History keys also found in CodeHistory keep their values, and every other key is set
            // to "is_purchased=false". For example, History {A, B} with CodeHistory {B} changes
            // only A.
            for (entry in dictionary.entries) {
                if (codeHistory.contains(entry.key)) {
                    continue
                }
                dictionary[entry.key] = "is_purchased=false"
            }
            repo.kvStore.setDictionary(dictionary, RepositoryKvStore.DataKeys.History)
            // This relies on checkPurchases having already replaced EmptyResult with the list of
            // product ids.
            for (productId in result.element as Iterable<String>) {
                // With package "p.q", product "p.q.12345.sub" gives "12345".
                val skuId = productId.replace(activity.packageName + ".", "").split(".")[0]
                // Ids starting with "70" are not marked: "70123" is skipped, while "12345" is
                // marked.
                if (skuId.substring(0, 2) == "70") {
                    continue
                }
                subscriptionManager.markPurchased(skuId)
            }
            // The status is refreshed only after every product is marked, and next runs last.
            subscriptionManager.refreshStatus(activity)
            next.invoke()
        }
    }
}
