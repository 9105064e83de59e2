package app.lanbelix.actions

import android.os.Bundle
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.bookshelf.ComposeTabFragment
import booktop.BookTopFragment
import jp.co.valnerio.lanbelix.viewcontroller2.common.navigation.LibraryNavigationControllerFragment
import app.download.ReviewActivity
import app.permission3.PermissionDialogs
import booktop.quiz.BookTopQuizFragment
import controllers.ShowErrorJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One-argument function object shared by several callbacks; [kind] selects the behaviour,
 * [state] and [payload] carry the values the selected callback works on.
 */
class SwitchingLambda(
    @JvmField val state: Any?,
    @JvmField val kind: Int,
    @JvmField val payload: Any?
) : kotlin.jvm.internal.Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * A state or payload of the wrong type fails with ClassCastException here. The constructors
     * that fix kinds 23 to 25 stand with those kinds in SwitchingLambdaPending.kt.
     */
    override fun invoke(t: Any?): Any? {
        when (kind) {
            20 -> {
                val error = t as Exception?
                val indicator = state as ReviewActivity
                // The indicator is dismissed before the error job is launched on the main
                // dispatcher.
                PermissionDialogs.dismissIndicator(indicator)
                val controller = payload as BookTopQuizFragment
                controller.lifecycleScope.launch(Dispatchers.Main, block = ShowErrorJob(controller, error, indicator, null))
                return Unit
            }
            26 -> {
                val alcSkuId = t as String
                val navigation = (state as ComposeTabFragment).parentFragment as LibraryNavigationControllerFragment
                // The book page gets the SKU id as its "alcSkuId" argument and is pushed before
                // the keyboard is hidden. A null keyboard is skipped.
                val fragment: Fragment = BookTopFragment()
                val bundle = Bundle()
                bundle.putString("alcSkuId", alcSkuId)
                fragment.arguments = bundle
                navigation.push(fragment, "BookTopViewControllerV2")
                val keyboard = payload as SoftwareKeyboardController?
                if (keyboard != null) {
                    keyboard.hide()
                }
                return Unit
            }
            // The other kinds are libraries' internals (SwitchingLambda.library.kt) or wait on classes
            // no file holds (SwitchingLambdaPending.kt).
            else -> return Unit
        }
    }
}
