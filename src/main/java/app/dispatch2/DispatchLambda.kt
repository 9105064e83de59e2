/*
 * Runs one of several small actions chosen by the integer kind, using the captured target and
 * argument. Kinds 1, 9 and 25 return a ViewModelProvider.Factory taken from a lazily created
 * owner, or else the fragment's own default factory. The other kinds do UI or data work: they run
 * JavaScript in a web view, pop the navigation back stack, start a coroutine, update a stored
 * exam, or query in-app purchases. Each instance keeps no state besides its three fields, so
 * target and argument must have the types the cast in the chosen branch expects.
 */
package app.dispatch2

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.launch
import app.audio.playback.AudioPlayerFragment
import app.renrovia.OfferDialogFragment
import app.browser.BrowserFragment
import app.browser.EvaluationCallback
import app.markresult.ListeningFragment
import app.markresult.MarkSheetFragment
import app.markresult.MarkSheetItem
import app.profile.ProfileActionLambda
import app.quiz.SaveReceiptMap
import app.search.GuidanceViewModel
import app.search.searchNavigationEffect
import app.webview.SearchFragment
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetExam
import jp.co.valnerio.lanbelix.entity.updateExam
import jp.co.valnerio.lanbelix.realm.models.DBMarkSheetExam
import kotlin.jvm.internal.Lambda
import ui.sort.BillingRepository

/**
 * Function object shared by many call sites; [kind] selects which body [invoke] runs
 * with the captured [target] and [argument].
 */
class DispatchLambda(@JvmField val target: Any?, @JvmField val kind: Int, @JvmField val argument: Any?) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Returns a factory for kinds 1, 9 and 25, the updated exam for kind 11, and Unit for every
     * other kind. Any kind not listed, such as 0 or 2, goes to the else branch, which starts a
     * purchase query.
     */
    override fun invoke(): Any? {
        when (kind) {
            1 -> {
                val delegate = argument as Lazy<ViewModelStoreOwner>
                // Reading value creates the lazy owner on the first call and reuses the same
                // instance on later calls.
                val owner = delegate.value
                val factoryOwner: HasDefaultViewModelProviderFactory? = if (owner is HasDefaultViewModelProviderFactory) owner else null
                val factory: ViewModelProvider.Factory? = if (factoryOwner != null) factoryOwner.defaultViewModelProviderFactory else null
                // If the owner does not implement HasDefaultViewModelProviderFactory, factory
                // stays null and the fragment's own default factory is returned below.
                if (factory != null) {
                    return factory
                }
                return (target as OfferDialogFragment).defaultViewModelProviderFactory
            }
            6 -> {
                val fragment = target as BrowserFragment
                com.bumptech.glide.AppUtils.requestItems(fragment, false)
                // The argument is inserted as is between single quotes, so an argument of 42
                // produces the script processingFavoriteEnd('42');.
                val sb = StringBuilder("processingFavoriteEnd('").append(argument as String)
                sb.append("');")
                // evaluateJavascript runs asynchronously, so this branch returns before the
                // script's result reaches the callback.
                fragment.browserView.evaluateJavascript(sb.toString(), EvaluationCallback(11))
                return Unit
            }
            8 -> {
                (target as ProfileActionLambda).invoke()
                val delegate = argument as MutableState<Boolean>
                // Runs only after the profile action returns. As a Compose state write, it
                // recomposes whatever reads this Boolean.
                delegate.value = false
                return Unit
            }
            9 -> {
                val delegate = argument as Lazy<ViewModelStoreOwner>
                val owner = delegate.value
                val factoryOwner: HasDefaultViewModelProviderFactory? = if (owner is HasDefaultViewModelProviderFactory) owner else null
                val factory: ViewModelProvider.Factory? = if (factoryOwner != null) factoryOwner.defaultViewModelProviderFactory else null
                if (factory != null) {
                    return factory
                }
                return (target as ListeningFragment).defaultViewModelProviderFactory
            }
            10 -> {
                val item = argument as MarkSheetItem
                (target as MarkSheetFragment).openExplanation(item)
                return Unit
            }
            11 -> {
                val exam = target as DBMarkSheetExam
                // The same DBMarkSheetExam instance is returned after updateExam is applied to it
                // with the domain exam.
                exam.updateExam(argument as MarkSheetExam)
                return exam
            }
            12 -> {
                val delegate = argument as MutableState<*>
                // The nullable cast accepts a null value but throws if the state holds anything
                // other than a NavBackStackEntry.
                val entry = delegate.value as NavBackStackEntry?
                var route: Any? = null
                if (entry != null) {
                    val destination = entry.destination
                    if (destination != null) {
                        route = destination.route
                    }
                }
                // Only these two route values pop the back stack; a null entry or destination leaves
                // route null.
                if ("attributeCollection" == route || "autoTrialPresent" == route) {
                    (target as NavHostController).popBackStack()
                }
                return Unit
            }
            13 -> {
                val fragment = target as SearchFragment
                com.bumptech.glide.AppUtils.requestItems(fragment, false)
                val sb = StringBuilder("processingFavoriteEnd('").append(argument as String)
                sb.append("');")
                // Same script as kind 6, but it runs in the search fragment's web view.
                fragment.getSearchWebView().evaluateJavascript(sb.toString(), EvaluationCallback(11))
                return Unit
            }
            14 -> {
                val viewModel = target as GuidanceViewModel
                val navController = argument as NavHostController
                // Launching in viewModelScope ties the coroutine's lifetime to the view model.
                // Each call overwrites job with the new Job and does not cancel the one stored
                // before it.
                viewModel.job = viewModel.viewModelScope.launch {
                    searchNavigationEffect(
                        navController,
                        viewModel
                    )
                }
                return Unit
            }
            25 -> {
                val delegate = argument as Lazy<ViewModelStoreOwner>
                val owner = delegate.value
                val factoryOwner: HasDefaultViewModelProviderFactory? = if (owner is HasDefaultViewModelProviderFactory) owner else null
                val factory: ViewModelProvider.Factory? = if (factoryOwner != null) factoryOwner.defaultViewModelProviderFactory else null
                if (factory != null) {
                    return factory
                }
                return (target as AudioPlayerFragment).defaultViewModelProviderFactory
            }
            else -> {
                // A new empty map is created on each call and given only to the listener. invoke
                // returns Unit before the query finishes, so callers never see this map.
                val results = LinkedHashMap<Any?, Any?>()
                val billingRepository = target as BillingRepository
                val client = billingRepository.client
                val paramsBuilder = QueryPurchasesParams.newBuilder()
                // The "inapp" product type limits the query to one-time products and leaves out
                // subscriptions.
                paramsBuilder.setProductType("inapp")
                client.queryPurchasesAsync(paramsBuilder.build(), PurchasesTokenListener(billingRepository, argument as SaveReceiptMap, results, 18))
                return Unit
            }
        }
    }
}
