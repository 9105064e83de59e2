// The else branch of BookTopCallback (booktop/BookTopCallback.kt): nothing constructs a kind above 4 (it calls a
// LibraryViewModel.load no file holds); moved here unchanged. This file stays out of the build.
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

// branch of invoke
            else -> {
                val selectedAlcSkuId = p1 as String
                // A blank SKU id skips the load. A load runs only in library mode, on IO, with
                // failures sent to the logging handler.
                if (!selectedAlcSkuId.isBlank()) {
                    (fragment.viewModel3.value as LibraryViewModel).let { viewModel ->
                        val exceptionHandler = LoggingExceptionHandler(CoroutineExceptionHandler, 0)
                        if (AppHelpers.isLibraryMode()) {
                            viewModel.viewModelScope.launch(
                                context = Dispatchers.IO + exceptionHandler,
                            ) {
                                viewModel.load(selectedAlcSkuId)
                            }
                        }
                    }
                }

                // Show the selected SKU in the action bar on development builds
                if (AppConfig.currentEnvironment == Environment.DEVELOP) {
                    (fragment.requireActivity() as? LanbelixTabBarViewControllerActivityV2)
                        ?.supportActionBar
                        ?.title = selectedAlcSkuId
                }
            }
