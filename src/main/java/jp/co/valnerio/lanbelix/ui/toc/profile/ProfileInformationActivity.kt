/*
 * Hosts the profile information composable with its action bar hidden. Two view models built by
 * their companion factories are passed to ProfileInformationScreen. The viewModels delegates
 * create each instance lazily on first access, which for those two happens inside setContent.
 */
package jp.co.valnerio.lanbelix.ui.toc.profile

import app.ui.BaseActivity
import profile.ProfileInformationViewModel
import app.profile.ProfileViewModel
import app.profile.ProfileViewModel2
import app.profile.StateSupplierLambda
import androidx.lifecycle.ViewModelProvider
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

/**
 * プロフィール情報画面のActivity
 */
@AndroidEntryPoint
open class ProfileInformationActivity : BaseActivity() {

    /**
     * VM
     */
    val profileViewModel: ProfileInformationViewModel by viewModels { ProfileInformationViewModel.Factory }
    /**
     * Built by ProfileViewModel.Factory and, like the other delegated view models, kept across
     * configuration changes for the activity's lifetime.
     */
    val infoViewModel: ProfileViewModel by viewModels { ProfileViewModel.Factory }
    /** The screens' requests (open an update screen, go back), made by StateSupplierLambda.SCREEN_STATE's factory. */
    val informationViewModel: ProfileViewModel2 by viewModels { StateSupplierLambda.SCREEN_STATE() as ViewModelProvider.Factory }

    private var injected = false

    /** The activity's part of the component graph, taken once. */
    override fun inject() {
        if (!injected) {
            injected = true
            generatedComponent()
        }
    }

    /**
     * activity生成時
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A failure while hiding the action bar is only logged, so the content is still set.
        try {
            supportActionBar?.hide()
        } catch (e: Throwable) {
            Timber.e(e)
        }

        setContent {
            ProfileInformationScreen(profileViewModel, infoViewModel)
        }
    }
}
