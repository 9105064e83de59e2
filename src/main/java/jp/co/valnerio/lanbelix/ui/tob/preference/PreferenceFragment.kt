/*
 * Inflates fragment_preference and keeps its PreferenceBinding only between onCreateView and
 * onDestroyView. Once the view exists, it adds a LifecycleClickBinder observer to the view
 * lifecycle. It also collects ViewLifecycleStateCollector in that lifecycle's scope. The view
 * model comes from the store owner and factory that PreferenceLazyProvider supplies.
 */
package jp.co.valnerio.lanbelix.ui.tob.preference

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import app.plan.LifecycleClickBinder
import app.plan.PreferenceExceptionHandler
import app.plan.PreferenceLazyProvider
import app.plan.PreferenceViewModel
import app.plan.ViewLifecycleStateCollector
import app.ui.clicks.ClickDispatcher
import jp.co.valnerio.lanbelix.R
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The business (ToB) settings screen: version, user, the sound-effect switch and the cards that open
 * the account pages, downloaded data, help and legal pages.
 */
class PreferenceFragment : Fragment() {
    /**
     * Null outside the view's lifetime, so any callback that reaches it must check for null first.
     */
    var binding: PreferenceBinding? = null

    val viewModel: Lazy<PreferenceViewModel> = viewModels(
        ownerProducer = { PreferenceLazyProvider(this, 1).invoke() as ViewModelStoreOwner },
        factoryProducer = { PreferenceLazyProvider(this, 0).invoke() as ViewModelProvider.Factory },
    )

    /** True when the user signs in through the unlimited plan's single sign-on. */
    var loaded = false

    /** Every card's click. */
    val callback = ClickDispatcher(this, 3)

    /**
     * The result callback is empty, so results from activities launched with it are ignored. It is
     * registered at construction because registration must happen before the fragment is created.
     */
    val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_preference, container, false)
        binding = PreferenceBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(LifecycleClickBinder(this, 0))
        // Failures in the collection go to PreferenceExceptionHandler, and the job is cancelled
        // when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(PreferenceExceptionHandler(this)) {
            ViewLifecycleStateCollector(this@PreferenceFragment).collect()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old views be collected while the fragment itself lives on.
        binding = null
    }

    fun openUrl(url: String) {
        // A failure to start the viewer, such as no app being able to handle the URL, is logged
        // instead of thrown.
        runCatching {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }.exceptionOrNull()?.let { Timber.e(it) }
    }
}
