/*
 * Builds a GuidanceViewModel whatever class is asked for, fetching the Braze instance from the
 * application found in the creation extras.
 */
package app.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.braze.Braze
import jp.co.valnerio.lanbelix.common.MyApplication
import java.lang.Class

class WalkthroughViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Throws IllegalStateException if the extras carry no application, and a cast failure if
        // the application is not MyApplication.
        val cordoc = checkNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]) as MyApplication

        val cord = cordoc.applicationContext

        val braze = Braze.getInstance(cord)
        return GuidanceViewModel(
            braze = braze,
        ) as T
    }
}
