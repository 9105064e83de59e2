/*
 * Handles callbacks for SelbeRoActivity that take one argument. Index 0 ignores the argument,
 * starts saving user data and finishes the activity. Every other index reads the argument as the
 * favourite state and swaps the favourites menu icon.
 */
package app.course

import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.viewcontroller.course.SelbeRoActivity
import kotlinx.coroutines.launch
import timber.log.Timber

class SelbeRoCallback(
    private val activity: SelbeRoActivity,
    private val index: Int
) : Function1<Any?, Unit> {
    override fun invoke(booleanResponse: Any?) {
        when (index) {
            0 -> {
                try {
                    val userDataViewModel = activity.viewModel
                    // The save is launched, not awaited, so `finish()` below runs right after the
                    // coroutine starts. Exceptions thrown while launching are only logged.
                    userDataViewModel.viewModelScope.launch { userDataViewModel.saveUserData() }
                } catch (e: Exception) {
                    Timber.e(e)
                }

                activity.finish()
            }

            else -> {
                // The argument must be a Boolean. A null or any other type throws here.
                val isFavorite = booleanResponse as Boolean

                // true selects the filled icon and false selects the border one.
                val iconResId =
                    if (isFavorite) R.drawable.otf_favorite_24px else R.drawable.otf_favorite_border_24px

                // If the favourites menu item has not been created, the icon is left unchanged.
                activity.favoritesMenuItem?.setIcon(ContextCompat.getDrawable(activity, iconResId))
            }
        }
    }
}
