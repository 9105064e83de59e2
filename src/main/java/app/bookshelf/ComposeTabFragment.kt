/*
 * Hosts a Compose library screen inside a fragment and wires five fragment-scoped view models into
 * it. On setup and on first creation, it checks whether the activity is the tab bar activity
 * showing tab index 1. Only then does it load cart data, set the other-book title and recolor the
 * action and status bars. Both paths end by resetting the other four view models.
 */
package app.bookshelf

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.graphics.toColorInt
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import app.download.ReviewActivity
import app.lanbelix.actions.SwitchingLambda
import app.ui.BaseFragment
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.databinding.FragmentComposeTabBinding
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2

class ComposeTabFragment : BaseFragment() {

    /**
     * Each delegate creates its view model lazily on first access, scoped to this fragment,
     * through that class's FACTORY.
     */
    val cartViewModel: CartViewModel by viewModels {
        CartViewModel.FACTORY
    }

    val skuListViewModel: SkuListViewModel by viewModels {
        SkuListViewModel.FACTORY
    }

    val pdfLibraryViewModel: PdfLibraryViewModel by viewModels {
        PdfLibraryViewModel.FACTORY
    }

    val syncingBookStore: SyncingBookStore by viewModels {
        SyncingBookStore.FACTORY
    }

    val audioLibraryViewModel: AudioLibraryViewModel by viewModels {
        AudioLibraryViewModel.FACTORY
    }

    override fun onSetup() {
        onResume()
        val activity: FragmentActivity? = this.activity
        val lanbelixTabBarViewControllerActivityV2: LanbelixTabBarViewControllerActivityV2? =
            activity as? LanbelixTabBarViewControllerActivityV2

        val currentTab: Int? = lanbelixTabBarViewControllerActivityV2?.currentTabIndex
        // This is null when the activity is not the tab bar activity, and null == true is false.
        // So tab 1 runs the branch, while tab 0 or another activity skips it.
        val needOtherBook = currentTab?.let { it == 1 }

        if (needOtherBook == true) {
            cartViewModel.loadData()
            // This is reached only when the safe cast above succeeded, so the hard cast targets
            // the same activity.
            val lanbelixTab = requireActivity() as LanbelixTabBarViewControllerActivityV2
            lanbelixTab.supportActionBar?.run {
                title = getString(R.string.otherbook_activity_title)
            }
            applyActionBarStyle(lanbelixTabBarViewControllerActivityV2)
        }

        // These resets run for every tab, whether or not the cart branch ran.
        skuListViewModel.reset()
        pdfLibraryViewModel.reset()
        syncingBookStore.reset()
        audioLibraryViewModel.reset()
    }

    /**
     * Repeats the onSetup steps, without its onResume call.
     */
    override fun onFirstCreate() {
        val activity: FragmentActivity? = this.activity
        val lanbelixTabBarViewControllerActivityV2: LanbelixTabBarViewControllerActivityV2? =
            activity as? LanbelixTabBarViewControllerActivityV2

        val currentTab: Int? = lanbelixTabBarViewControllerActivityV2?.currentTabIndex
        val needOtherBook = currentTab?.let { it == 1 }

        if (needOtherBook == true) {
            cartViewModel.loadData()
            val lanbelixTab = requireActivity() as LanbelixTabBarViewControllerActivityV2
            lanbelixTab.supportActionBar?.run {
                title = getString(R.string.otherbook_activity_title)
            }
            applyActionBarStyle(lanbelixTabBarViewControllerActivityV2)
        }

        skuListViewModel.reset()
        pdfLibraryViewModel.reset()
        syncingBookStore.reset()
        audioLibraryViewModel.reset()
    }

    /**
     * Parses the same color string for the action bar background and the status bar; a null
     * activity leaves both untouched.
     */
    fun applyActionBarStyle(lanbelixTab: LanbelixTabBarViewControllerActivityV2?) {
        lanbelixTab?.run {
            supportActionBar?.run {
                setBackgroundDrawable(ColorDrawable("#E8E9EE".toColorInt()))
            }
        }
        // The system-bar-background flag must be set for the statusBarColor assignment below to
        // take effect.
        lanbelixTab?.window?.run {
            this.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        lanbelixTab?.window?.run {
            this.statusBarColor = "#E8E9EE".toColorInt()
        }

        (activity as? ReviewActivity)?.supportActionBar?.run {
            // This checks the fragment's own activity rather than the parameter, so the up button
            // is hidden only when ReviewActivity is the host.
            setDisplayHomeAsUpEnabled(false)
        }
    }


    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: FragmentComposeTabBinding? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentComposeTabBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.composeViewInFragment.apply {
            // Disposes the composition when the fragment's view tree lifecycle is destroyed,
            // matching the binding's lifetime.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // The view models are passed under screen parameter names that differ from their
                // types, and every callback is given this fragment.
                LibraryScreen(
                    cartViewModel = cartViewModel,
                    purchasedBookViewModel = skuListViewModel,
                    historyViewModel = pdfLibraryViewModel,
                    favoriteViewModel = syncingBookStore,
                    notificationViewModel = audioLibraryViewModel,
                    onOpen = { keyboard -> SwitchingLambda(this@ComposeTabFragment, 26, keyboard) },
                    onRemove = SkuEventHandler(this@ComposeTabFragment, 0),
                    onDelete = SkuEventHandler(this@ComposeTabFragment, 1),
                )
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }


}
