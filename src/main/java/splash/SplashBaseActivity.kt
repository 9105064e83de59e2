package splash

import androidx.lifecycle.lifecycleScope
import app.plan.PreferenceExceptionHandler
import app.servertime.ServerTimeRepositoryImpl
import app.ui.BaseActivity
import dialog.ErrorDialogBuilder
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.network.module.GetStatusRequestEntryPoint
import jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2
import kotlinx.coroutines.launch
import android.os.Bundle
import dagger.hilt.EntryPoints

/**
 * What the splash screen stands on: the app's services, the error handling of its steps, and the
 * steps that end the splash.
 */
abstract class SplashBaseActivity : BaseActivity() {

    val appDelegate: SplashAppDelegate by lazy { SplashAppDelegate(application as MyApplication) }
    val appContainer: SplashContainer by lazy { SplashContainer(application as MyApplication) }

    /** A failed step shows one error dialog that cannot be cancelled. */
    val errorHandler by lazy { PreferenceExceptionHandler(9, this) }
    internal var errorDialog: ErrorDialogBuilder? = null

    /** Fetches the server's time and stores how far the device clock is from it. */
    val fetchAndSaveServerTimeDifference by lazy {
        val statusRequest = EntryPoints.get(application, GetStatusRequestEntryPoint::class.java).getStatusRequest()
        ServerTimeRepositoryImpl((application as MyApplication).repository.kvStore, statusRequest)
    }

    /** How far the startup has come, in percent. */
    var progress = 0
        private set

    private var injected = false

    override fun inject() {
        if (!injected) {
            injected = true
            generatedComponent() as SplashActivityInjector
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch { splashStartCoroutine(this@SplashBaseActivity as SplashActivityV2) }
    }

    fun updateProgress(percent: Int) {
        progress = percent
    }

    /** Past the forced-update check: the startup chain (SplashActivityV2.bootstrap), which ends in navigateNext. */
    fun proceedStartup() {
        SplashActivityV2.bootstrap(this as SplashActivityV2)
    }

    /** After the startup steps, the privacy agreement and the link decide where the app goes. */
    fun navigateNext() {
        updateProgress(100)
        (application as MyApplication).initialized = true
        (this as SplashActivityV2).checkPrivacyAgreement()
    }
}
