@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.search

import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import app.permission3.RepositoryProvider
import com.braze.Braze
import jp.co.valnerio.lanbelix.ui.toc.walkthrough.WalkthroughActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class GuidanceViewModel(
    private val braze: Braze,
) : ViewModel() {

    companion object {
        val factory: WalkthroughViewModelFactory = WalkthroughViewModelFactory()

        fun markWalkthroughCompleted(viewModel: GuidanceViewModel, navController: NavController) {
            // Throws when the NavController's context is not a WalkthroughActivity.
            val activity = (navController.context as? WalkthroughActivity)!!
            // A finished walkthrough lets the next start ask the server for the automatic trial.
            RepositoryProvider.from(activity).subscriptionService.subscriptionManager.saveAutoTrialState(
                shouldRequestTrialApi = true,
            )
        }

    }

    var job: Job? = null

    /**
     * Starts on the first preset; pagerStateEffect moves it to the second.
     */
    private val guidanceState: MutableStateFlow<GuidanceQuestionPreset> = MutableStateFlow(ClickListenerHolder) // 初期状態

    fun guidanceState(): MutableStateFlow<GuidanceQuestionPreset> {
        return guidanceState
    }

    /** The auto-trial pager's page change (ScreenObserveCoroutine): the state follows the page shown. */
    fun onPageChanged(page: Int) {
        guidanceState.value = GuidanceQuestionPreset.pages[page]
    }

    fun startPagerEffect(
        navController: NavController,
        pagerState: PagerState
    ) {
        // The job is kept so the effects can cancel it once they finish the activity.
        // The pager's scroll animation runs on the UI frame clock, which the view model's scope lacks.
        job = viewModelScope.launch(AndroidUiDispatcher.Main) {
            pagerStateEffect(pagerState = pagerState, this@GuidanceViewModel, navController)
        }
    }
}
