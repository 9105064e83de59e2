/*
 * Builds the consumer settings screen and the state behind it. The view model reads the
 * sound-effect flag from the application's key-value store once, through the SettingsDependencies,
 * PreferenceRepository and PreferenceDataSource chain, and holds it in a state flow. The fragment
 * inflates the layout in onCreateView, looks up its views into a Binding, then sets the switch
 * from that state in onViewCreated. The binding exists only between onCreateView and
 * onDestroyView.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.plan.LifecycleClickBinder
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import kotlinx.coroutines.flow.MutableStateFlow

/** The consumer (ToC) settings screen's state: the sound-effect switch. */
data class SettingsUiState(val playSe: Boolean)

/** Where the settings are kept: the app's key-value store. */
class PreferenceDataSource(val kvStore: RepositoryKvStore)

/**
 * The view model reaches the key-value store through this repository's data source.
 */
class PreferenceRepository(val dataSource: PreferenceDataSource)

/**
 * Each call to preferenceRepository builds a new repository and data source over the same store.
 */
class SettingsDependencies(private val kvStore: RepositoryKvStore) {
    fun preferenceRepository() = PreferenceRepository(PreferenceDataSource(kvStore))
}

class SettingsViewModel(val dependencies: SettingsDependencies) : ViewModel() {
    /**
     * The flag is read once, when the view model is built, and is true when PlaySE has never been
     * stored.
     */
    val uiState = MutableStateFlow(
        SettingsUiState(dependencies.preferenceRepository().dataSource.kvStore.getBool(RepositoryKvStore.DataKeys.PlaySE, true))
    )

    companion object {
        // The creation extras must carry the application, or checkNotNull throws
        // IllegalStateException, and it must be a MyApplication for the cast to succeed.
        val Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                val application = checkNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]) as MyApplication
                return SettingsViewModel(SettingsDependencies(application.repository.kvStore)) as T
            }
        }
    }
}

/** The consumer (ToC) settings screen: its rows and the sound-effect switch. */
class SettingsFragment : Fragment() {
    /**
     * requireViewById throws if an id is missing, so fragment_settings must contain all fifteen of
     * these views.
     */
    class Binding(val root: View) {
        val accountItem: View = root.requireViewById(R.id.accountItem)
        val termsItem: View = root.requireViewById(R.id.termsItem)
        val privacyItem: View = root.requireViewById(R.id.privacyItem)
        val licenseItem: View = root.requireViewById(R.id.licenseItem)
        val noticeItem: View = root.requireViewById(R.id.noticeItem)
        val downloadItem: View = root.requireViewById(R.id.downloadItem)
        val versionItem: View = root.requireViewById(R.id.versionItem)
        val faqItem: View = root.requireViewById(R.id.faqItem)
        val tutorialItem: View = root.requireViewById(R.id.tutorialItem)
        val inquiryItem: View = root.requireViewById(R.id.inquiryItem)
        val helpItem: View = root.requireViewById(R.id.helpItem)
        val logoutItem: View = root.requireViewById(R.id.logoutItem)
        val backButton: View = root.requireViewById(R.id.backButton)
        val storageItem: View = root.requireViewById(R.id.storageItem)
        val playSeSwitch: SwitchCompat = root.requireViewById(R.id.playSeSwitch)
    }

    /**
     * Null before onCreateView and after onDestroyView.
     */
    var binding: Binding? = null
    val viewModel: SettingsViewModel by viewModels { SettingsViewModel.Factory }

    /** Every row's click; the back button closes the screen. */
    val clickListener = View.OnClickListener { view ->
        if (view.id == R.id.backButton) parentFragmentManager.popBackStack()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)
        binding = Binding(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! depends on onCreateView having set binding first; the switch takes the state's
        // value at this moment only.
        binding!!.playSeSwitch.isChecked = viewModel.uiState.value.playSe
        // The binder is added to the view's lifecycle rather than the fragment's, so it is tied to
        // this view instance.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleClickBinder(this, 1))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view's references while the fragment itself
        // lives on.
        binding = null
    }
}
