/*
 * Shows one book's top screen. onViewCreated reads the "alcSkuId" argument into pendingTitle,
 * picks a recommended-app banner, starts the book load and attaches a progress bar. It then
 * observes the activity-scoped LibraryViewModel's favourites to drive the favourite menu icon.
 * Tabs are opened by adding fragments onto the parent fragment manager's container with back-stack
 * entries. The favourite menu writes the flag through saveFavorite, and the icon changes only when
 * secondState emits again. The menu provider is attached in onResume and removed in onPause, so
 * the menu exists only while the fragment is resumed.
 */
package booktop

import app.audiodownload.ListenFragment
import app.web.CourseActionListener
import app.web.WebViewFragment
import androidx.fragment.app.DialogFragment
import app.dialog.DialogEventListener as ViewModelCallbacks
import databinding.BookTopBinding
import dialog.ErrorDialogBuilder
import feature.FavoriteFeature
import booktop2.BookTopFragment as BookTopInformationFragment
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.RecommendedAppBannerEntity
import jp.co.valnerio.lanbelix.domain.entity.ObmeVioType
import jp.co.valnerio.lanbelix.domain.entity.display.BookTopMainDisplayEntity
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import app.markresult.MarkSheetAudioFragment
import app.model.HomeMenuItem
import app.navigation.NavigationRequest
import app.dispatch.DispatchRunnable
import booktop3.BookTopPageFragment
import booktop.quiz.BookTopQuizFragment
import app.remoteconfig.RemoteDataCache
import app.remoteconfig.checkForcedUpdate
import app.book.list.BookTopMenuType as BookTopTab
import app.permission3.ProgressViewUtils
import app.permission3.setVisible
import androidx.core.view.MenuProvider
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.Date

class BookTopFragment : WebViewFragment(), CourseActionListener, ViewModelCallbacks, MenuProvider {
    var callback: DialogFragment? = null

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists; onViewCreated relies on that with its non-null assertions.
     */
    var binding: BookTopBinding? = null
    /** The activity-scoped library model (shared with the book's tabs), as the helpers read it. */
    val viewModel3: Lazy<LibraryViewModel> = activityViewModels { LibraryViewModel.factory }
    /**
     * Delegates to viewModel3, so both names refer to the same activity-scoped instance.
     */
    private val viewModel: LibraryViewModel by viewModel3

    var mainDisplay: BookTopMainDisplayEntity? = null
    /** The book shown: the "alcSkuId" argument, read into pendingTitle. */
    val skuId: String get() = pendingTitle
    /**
     * Last known favourite flag, written by updateFavoriteIcon and by the menu toggle;
     * startCollecting and onCreateMenu redraw the icon from it.
     */
    var favorite = false
    /**
     * Null until onCreateMenu assigns it, and not assigned when FavoriteFeature is disabled; while
     * null, updateFavoriteIcon only stores the flag.
     */
    private var favoriteItem: MenuItem? = null
    /**
     * Parsed in onViewCreated from the "type" argument, which becomes an empty string when the
     * argument is absent.
     */
    var tabType: BookTopMainDisplayEntity.TabType? = null

    /**
     * True only when onCreateView received a saved instance state, i.e. the view is being
     * restored; it does not reflect whether arguments exist.
     */
    var hasArguments = false
    /**
     * Set in onViewCreated to the first banner whose displayBooks contains the book id; null when
     * no banner matches or the cache has no recommended app.
     */
    var bannerEntity: RecommendedAppBannerEntity? = null

    /**
     * Blanks the activity title, and on LanbelixTabBarViewControllerActivityV2 also shows the up
     * arrow and the default background colour. Other hosts only get the blank title. It then
     * starts the LISTEN analytics session for the book and may show a popup.
     */
    override fun onSetup() {
        loading = false

        activity?.run {
            title = ""
            (this as? LanbelixTabBarViewControllerActivityV2)?.run {
                supportActionBar?.run {
                    setDisplayHomeAsUpEnabled(true)
                    setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this@BookTopFragment.requireContext(), R.color.colorDefaultBackground)))
                }
            }
        }

        // The support action bar's own title is cleared as well, separately from the activity
        // title above.
        requireActivity().run {
            (this as? LanbelixTabBarViewControllerActivityV2)?.supportActionBar?.title = ""
        }

        // Returns before the analytics calls, which need requireContext, once the fragment is
        // detached.
        if (isDetached) {
            return
        }
        appDelegate.userAnalyticsService.startObmeVio(pendingTitle, ObmeVioType.LISTEN, "", "")
        appDelegate.userAnalyticsService.showPopupIfNeeded(requireContext(), { }, { })
    }

    /**
     * Does the same action-bar setup as onSetup but uses a close icon as the up indicator, and it
     * does not start the analytics session.
     */
    override fun onFirstCreate() {
        loading = false

        activity?.run {
            title = ""
            (this as? LanbelixTabBarViewControllerActivityV2)?.run {
                supportActionBar?.run {
                    setDisplayHomeAsUpEnabled(true)
                    setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this@BookTopFragment.requireContext(), R.color.colorDefaultBackground)))
                }
            }
        }

        requireActivity().run {
            (this as? LanbelixTabBarViewControllerActivityV2)?.run {
                supportActionBar?.title = ""
                supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
            }
        }

        if (isDetached) {
            return
        }
        appDelegate.userAnalyticsService.showPopupIfNeeded(requireContext(), { }, { })
    }

    /**
     * The forced-update check runs only when the host is LanbelixTabBarViewControllerActivityV2;
     * every callback passed to it does nothing.
     */
    override fun onStarted() {
        val activity = activity as? LanbelixTabBarViewControllerActivityV2
        if (activity != null) {
            checkForcedUpdate(activity, { }, { }, { error: Exception? -> error })
        }
    }

    override fun startCollecting() {
        super.startCollecting()
        // Redraws the icon from the stored flag, so it is correct before the next favourites
        // emission arrives.
        updateFavoriteIcon(favorite)
    }

    /**
     * Ordinals 0–3 and 5 map to tab fragments, and 4 or any other value only logs an error. For
     * example, ordinal 2 adds a BookTopQuizFragment tagged "BookTopQuizListFragment".
     */
    fun openTab(tab: BookTopTab, arguments: Bundle?) {
        // タブの列挙順でフラグメントを切り替える
        when (tab.ordinal) {
            0 -> {
                addTabFragment(arguments, ListenFragment(), "BookTopAudioListFragment")
            }

            1 -> {
                addTabFragment(arguments, BookTopPageFragment(), "BookTopPageListFragment")
            }

            2 -> {
                addTabFragment(arguments, BookTopQuizFragment(), "BookTopQuizListFragment")
            }

            3 -> {
                addTabFragment(arguments, MarkSheetAudioFragment(), "MarkSheetTopFragment")
            }

            5 -> {
                addTabFragment(arguments, BookTopInformationFragment(), "BookTopInformationFragment")
            }

            else -> Timber.e(Exception("Unexpected"))
        }
    }

    /**
     * Null arguments fall back to this fragment's own bundle, so the tab sees the same "alcSkuId"
     * and "type". The tab is added rather than replaced on the parent's container, which keeps
     * this fragment underneath, and Back pops the tagged entry.
     */
    fun addTabFragment(arguments: Bundle?, fragment: Fragment, tag: String) {
        fragment.arguments = arguments ?: this.arguments

        parentFragmentManager.commit {
            add(R.id.container, fragment, tag)
            addToBackStack(tag)
        }
    }

    /**
     * Runs from onViewCreated and again when a child posts "OFFER_SUCCESS_RESULT_KEY". It is
     * skipped when the fragment is not added, because the callbacks need a live fragment.
     */
    fun loadBanner() {
        if (!isAdded) {
            return
        }

        // The book top's load (as BookTopSupplier kind 0): its display reaches mainDisplay through
        // FavoriteResultHandler, and the result comes back through BookTopCallback kinds 2 and 3.
        lifecycleScope.launch(Dispatchers.IO) {
            loadBookTop(pendingTitle, BookTopCallback(this@BookTopFragment, 2), BookTopCallback(this@BookTopFragment, 3))
            // Hides the spinner on the main thread once loadBookTop returns. onViewCreated starts
            // this load before it creates progressBar, but this main-thread step is posted and
            // runs only after onViewCreated has returned.
            launch(Dispatchers.Main) { progressBar?.visibility = View.GONE }
        }
    }

    /** Loads the book's display (thumbnail, book info, favourite flag) for [BookTopSupplier] kind 0. */
    suspend fun loadBookTop(skuId: String, onSuccess: BookTopCallback, onError: BookTopCallback) =
        coroutineScope(LoadBookThumbnail(this, skuId, onSuccess, onError))

    /** The favourite menu's toggle: stores the flag in the book store and reloads the favourites the icon follows. */
    fun saveFavorite(alcSkuId: String, favorite: Boolean) {
        appDelegate.bookStoreService.bookFetcher.setFavorite(alcSkuId, favorite, Date())
        viewModel.updateFavoriteItems(alcSkuId)
    }

    /** The book's favourite state may have changed (BookTopCallback kind 0): the favourites the icon follows are read again. */
    fun onFavoriteUpdated() = viewModel.updateFavoriteItems(pendingTitle)

    /** Binds the header, the menu tiles and the purchase buttons of [data] (DispatchRunnable kind 1). */
    fun showMainDisplay(data: BookTopMainDisplayEntity) = DispatchRunnable(this, 1, data).run()

    /**
     * Ignored when the fragment is not added, because requireContext would throw. The flag is
     * stored even when favoriteItem is null, so a later menu creation picks it up.
     */
    fun updateFavoriteIcon(favorite: Boolean) {
        if (!isAdded) {
            return
        }
        this.favorite = favorite
        if (favorite) {
            favoriteItem?.setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_favorites_on))
        } else {
            favoriteItem?.setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_favorites_off))
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_book_top, menu)
        // When the feature is off, the item is hidden and disabled and favoriteItem is left
        // unassigned, so the icon is never drawn.
        if (FavoriteFeature.isDisabled()) {
            menu.findItem(R.id.menu_favorite).apply {
                isEnabled = false
                isVisible = false
            }
        } else {
            favoriteItem = menu.findItem(R.id.menu_favorite)
        }
        // The menu is rebuilt after each resume, so the icon is redrawn from the stored flag.
        updateFavoriteIcon(favorite)
    }

    /**
     * Returns false for every item, including the favourite, so the selection is not reported as
     * consumed.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        try {
            if (menuItem.itemId == R.id.menu_favorite) {
                val newFavorite = !favorite

                // The icon is not set here; it follows secondState after updateFavoriteItems
                // reloads.
                saveFavorite(pendingTitle, newFavorite)
                // The flag flips only after saveFavorite returns. If it throws, the flag stays as
                // it was and a non-cancelable error dialog is shown.
                favorite = newFavorite
            }
        } catch (ex: Throwable) {
            Timber.e(ex)

            val dialogBuilder = ErrorDialogBuilder(requireContext())
            dialogBuilder.setError(ex)
            dialogBuilder.cancelable = false
            dialogBuilder.showWithNegative()
        }
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_book_top, group, false)
        val binding = BookTopBinding.bind(view)
        this.binding = binding

        // Written from the saved state, not from the arguments, as the field comment notes.
        hasArguments = (savedInstanceState != null)

        val bookTopViewModel = viewModel
        val exceptionHandler = CoroutineExceptionHandler { _, throwable -> Timber.e(throwable) }
        // Both loads run on the view model's scope, so they outlive this view. A failure in either
        // is only logged and does not cancel the other.
        bookTopViewModel.viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            bookTopViewModel.loadAllSections()
        }
        bookTopViewModel.viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            bookTopViewModel.refreshBook()
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        this.binding = null
    }

    override fun onPause() {
        // Removed here as well as through viewLifecycleOwner, so the menu is present only between
        // onResume and onPause.
        requireActivity().removeMenuProvider(this)

        super.onPause()
    }

    override fun onResume() {
        requireActivity().addMenuProvider(this, viewLifecycleOwner)

        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered on the child fragment manager and bound to the view's lifecycle, so results
        // posted after the view is destroyed are not delivered here.
        childFragmentManager.setFragmentResultListener("OFFER_SUCCESS_RESULT_KEY", viewLifecycleOwner) { _, _ ->
            loadBanner()
        }

        // Runs in a standalone IO scope that is not cancelled with the fragment.
        CoroutineScope(Dispatchers.IO).launch {
            RemoteDataCache.update("maintenance_message")
        }

        // Must run before the banner lookup, updateFavoriteItems and loadBanner, which all read
        // pendingTitle. A missing argument yields an empty id.
        pendingTitle = arguments?.getString("alcSkuId").orEmpty()
        // 表示中の教材を対象とするバナーを FantaSpeak、Santa の順に探す
        bannerEntity =
            RemoteDataCache.recommendedApp?.fantaSpeak?.banners?.firstOrNull { entity -> entity.displayBooks.contains(pendingTitle) }
                ?: RemoteDataCache.recommendedApp?.santa?.banners?.firstOrNull { entity -> entity.displayBooks.contains(pendingTitle) }

        tabType = BookTopMainDisplayEntity.TabType.invoke(arguments?.getString("type").orEmpty())

        viewModel.updateFavoriteItems(pendingTitle)
        loadBanner()

        binding!!.container.setVisible(true)
        progressBar =
        ProgressBar(context).apply {
            ProgressViewUtils.attach(this, binding!!.container)
        }

        // The icon is on when any emitted id equals the book; for example, ["A", "B"] with book
        // "B" turns it on.
        viewModel.secondState.observe(viewLifecycleOwner) { value ->
            updateFavoriteIcon(
                value.any { it == pendingTitle }
            )
        }
    }

    override fun onReload() {
    }

    /** An offer dialog shown from here was closed; a successful offer reloads through its fragment result. */
    override fun onDismissed(alcSkuId: String) {
    }

    override fun onDataChanged(request: NavigationRequest, item: HomeMenuItem) {
    }

    override fun onConfigured(request: NavigationRequest) {
    }
}
