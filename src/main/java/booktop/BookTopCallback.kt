/*
 * Carries the book-top load through its stages for BookTopFragment. Kind 2 receives the loaded
 * JSON, decodes it with Moshi into a BookTopMainDisplayEntity, records the book's favorite flag on
 * the fragment and updates the icon before handing over to purchaseOrShowContent. Kind 0 then
 * refreshes favorites on the main thread and redraws any cached mainDisplay, while the error kinds
 * show a dialog only when the host activity is a BaseActivity.
 */
package booktop

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.util3.AppUtilsScreens.Companion.purchaseOrShowContent
import app.common.AppHelpers
import app.model.AppConfig
import app.model.Environment2 as Environment
import app.ui.BaseActivity
import app.util4.DialogUtils
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.valnerio.lanbelix.domain.entity.display.BookTopMainDisplayEntity
import jp.co.valnerio.lanbelix.domain.repository.CustomDateAdapter
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda
import timber.log.Timber

/**
 * One class serves several callbacks, chosen by kind. The type of arg depends on kind, and a
 * mismatch fails at the cast. Kinds 0 and 1 are handed to purchaseOrShowContent from kind 2; kinds
 * 1, 3 and 4 differ only in the error text shown.
 */
class BookTopCallback(val fragment: BookTopFragment, val kind: Int) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                // Launched without waiting, so onFavoriteUpdated is not guaranteed to finish
                // before the redraw below.
                fragment.lifecycleScope.launch(Dispatchers.Main) {
                    fragment.onFavoriteUpdated()
                }
                // Skipped when no main display is cached; with no activity the redraw is skipped
                // too, since runOnUiThread is reached through activity?.
                fragment.mainDisplay?.let { data ->
                    try {
                        fragment.activity?.runOnUiThread {
                            fragment.showMainDisplay(data)
                        }
                    } catch (e: Throwable) {
                        Timber.e(e)
                    }
                }
            }

            4 -> {
                // arg must be an Exception; without a BaseActivity host the error is dropped
                // silently.
                val e = arg as Exception
                (fragment.activity as? BaseActivity)?.let { activity ->
                    DialogUtils.showError(
                        activity,
                        e,
                        BookTopErrors.errorText3
                    )
                }
            }

            1 -> {
                val e = arg as Exception
                (fragment.activity as? BaseActivity)?.let { activity ->
                    DialogUtils.showError(
                        activity,
                        e,
                        BookTopErrors.errorText1
                    )
                }
            }

            2 -> {
                val jsonStr = arg as String
                try {
                    // The parser is rebuilt on every call; the nullSafe date adapter lets null
                    // dates decode as null.
                    val moshi = Moshi.Builder()
                        .add(java.util.Date::class.java, CustomDateAdapter().nullSafe())
                        .add(KotlinJsonAdapterFactory())
                        .build()
                    val entity = moshi.adapter(BookTopMainDisplayEntity::class.java).fromJson(jsonStr)
                    val book = entity?.book
                    val isFavorite = book?.isFavorite

                    // If the JSON decodes to null or the book has no favorite flag, nothing is
                    // updated and the purchase flow is not started.
                    if (entity != null && isFavorite != null) {
                        fragment.favorite = isFavorite
                        fragment.updateFavoriteIcon(isFavorite)
                        purchaseOrShowContent(
                            fragment,
                            fragment.skuId,
                            BookTopCallback(fragment, 0),
                            BookTopCallback(fragment, 1)
                        )
                    }
                } catch (e: Exception) {
                    // A malformed JSON only gets logged; no error dialog is shown and the screen
                    // stays as it was.
                    Timber.e(e)
                }
            }

            3 -> {
                val e = arg as Exception
                (fragment.activity as? BaseActivity)?.let { activity ->
                    DialogUtils.showError(
                        activity,
                        e,
                        BookTopErrors.errorText2
                    )
                }
            }

            // else (kinds above 4): moved to BookTopCallbackPending.kt
        }
    }
}
