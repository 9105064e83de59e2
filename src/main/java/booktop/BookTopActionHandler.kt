/*
 * Turns taps on book-top content tiles into analytics events and screen changes on the owning
 * BookTopFragment, and supplies the banner's Compose content. Most tile actions log a Firebase
 * event tagged with the fragment's skuId and then call openTab with that same action, so logging
 * always comes before navigation. RECORD and APPLY_CODE skip analytics and instead show a dialog
 * or add a fragment. Handlers whose kind is not 0 ignore every call.
 */
package booktop

import android.os.Bundle
import app.dialog.ViewModelDialog
import app.viewmodel.EnterCodeFragment
import app.book.list.BookTopMenuType as ContentAction
import analytics.events.BookTopInformationTap
import analytics.events.BookTopListeningTap
import analytics.events.BookTopMarkSheetTap
import analytics.events.BookTopQuizTap
import analytics.events.BookTopReadingTap
import analytics.events.FirebaseEventLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.Composable
import com.bumptech.glide.AppUtils

/**
 * Kind 0 handles content-tile taps, with p2 the ContentAction and p1 unused. The banner's Compose
 * content is [BookTopBanner].
 */
class BookTopActionHandler(val fragment: BookTopFragment, val kind: Int) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                // A null or non-ContentAction p2 makes this cast throw, so callers must pass the
                // action as the second argument.
                val actionType = p2 as ContentAction
                when (actionType) {
                    ContentAction.AUDIO -> {
                        FirebaseEventLogger.initialize()
                        FirebaseEventLogger.logEventWithSkuId(
                            fragment.firebaseAnalytics,
                            BookTopListeningTap.INSTANCE, fragment.skuId
                        )
                        // openTab receives the action itself, so the fragment picks the tab from
                        // it; null means no arguments.
                        fragment.openTab(actionType, null)
                    }

                    ContentAction.READ -> {
                        FirebaseEventLogger.initialize()
                        FirebaseEventLogger.logEventWithSkuId(
                            fragment.firebaseAnalytics,
                            BookTopReadingTap.INSTANCE, fragment.skuId
                        )
                        // READ also logs a Braze event on a fresh IO scope that is not bound to
                        // the fragment's lifecycle, so it is not cancelled when the fragment goes
                        // away; the tab opens without waiting for it.
                        CoroutineScope(Dispatchers.IO).launch(block = StudyReadingLogCoroutine(fragment))
                        fragment.openTab(actionType, null)
                    }

                    ContentAction.QUIZ -> {
                        FirebaseEventLogger.initialize()
                        FirebaseEventLogger.logEventWithSkuId(
                            fragment.firebaseAnalytics,
                            BookTopQuizTap.INSTANCE, fragment.skuId
                        )
                        fragment.openTab(actionType, null)
                    }

                    ContentAction.MARK_SHEET -> {
                        val bundle = Bundle().apply {
                            // The mark-sheet tab is the only one that receives arguments: the sku
                            // under the key selectedAlcSkuId.
                            putString("selectedAlcSkuId", fragment.skuId)
                        }
                        FirebaseEventLogger.initialize()
                        FirebaseEventLogger.logEventWithSkuId(
                            fragment.firebaseAnalytics,
                            BookTopMarkSheetTap.INSTANCE, fragment.skuId
                        )
                        fragment.openTab(actionType, bundle)
                    }

                    ContentAction.RECORD -> {
                        // RECORD opens a dialog instead of a tab and logs nothing; the fragment is
                        // its listener.
                        val dummyEmitterViewModel = ViewModelDialog()
                        dummyEmitterViewModel.listener = fragment
                        dummyEmitterViewModel.show(
                            fragment.requireActivity().supportFragmentManager,
                            BookTopFragment::class.simpleName
                        )
                        // Stored on the fragment so it holds a reference to the dialog currently
                        // shown.
                        fragment.callback = dummyEmitterViewModel
                    }

                    ContentAction.INFORMATION -> {
                        FirebaseEventLogger.initialize()
                        FirebaseEventLogger.logEventWithSkuId(
                            fragment.firebaseAnalytics,
                            BookTopInformationTap.INSTANCE, fragment.skuId
                        )
                        fragment.openTab(actionType, null)
                    }

                    ContentAction.APPLY_CODE -> {
                        // The code entry screen goes over the book top like a tab, with its arguments.
                        fragment.addTabFragment(null, EnterCodeFragment(), "EnterCodeFragment")
                    }

                    else -> {}
                }
            }

            else -> {}
        }

    }
}

/**
 * Compose content of the recommended app banner. Throws if bannerEntity or its image is null.
 * BookTopSupplier kind 1, which opens the banner url, is the click listener.
 */
@Composable
fun BookTopBanner(fragment: BookTopFragment) {
    AppUtils.RecommendedAppBanner(fragment.bannerEntity!!.image!!, BookTopSupplier(fragment, 1))
}
