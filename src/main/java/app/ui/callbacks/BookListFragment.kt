/*
 * Hosts a WebView book list page and bridges it to native code. Book and favourites loads run as
 * coroutines in the fragment's lifecycle scope, and results go back to the page through
 * postPageEvent with ResultCallbackLambda callbacks. Page events arriving through onEvent and
 * onHomeAction trigger purchaseSku, saving a usage list followed by reloads, or pushing a
 * BookTopFragment onto the parent navigation controller. The menu provider is attached only while
 * the fragment is visible and is removed before each re-add. An activity-scoped view model starts
 * loading all sections on IO when the view is created.
 */
package app.ui.callbacks

import app.navigation.NavigationRequest
import app.util4.DialogUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.model.HomeMenuItem
import app.model.PageEventType
import booktop.BookTopFragment
import booktop.LoggingExceptionHandler
import app.ui.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineExceptionHandler
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import jp.co.valnerio.lanbelix.viewcontroller2.common.navigation.HomeNavigationControllerFragmentV2
import jp.co.valnerio.lanbelix.viewcontroller2.common.navigation.MyPageNavigationControllerFragmentV2
import app.permission3.ConfirmOption
import jp.co.valnerio.lanbelix.domain.entity.display.BookListViewType as BookCategory
import booktop.LibraryViewModel as BookListViewModel
import booktop.LoadAllSectionsCoroutine as ViewModelLoadTask
import app.web.CourseActionListener
import app.web.WebViewFragment

class BookListFragment : WebViewFragment(), CourseActionListener, MenuProvider {
    /**
     * Assigned in onCreateView; any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var browserView: WebView
    /**
     * Filled in onCreateMenu. The item titles decide which page event onMenuItemSelected posts.
     */
    var editMenuItem: MenuItem? = null
    var cancelMenuItem: MenuItem? = null
    /**
     * In onSetup, true launches RefreshTask and false only reloads favourites.
     */
    var shouldReload = false
    /**
     * Store and creation extras both come from requireActivity, so the view model is shared with
     * the activity. The factory comes from SingletonActionLambda.ITEM_EMPTY, whose invoke returns
     * BookListViewModel.factory.
     */
    @Suppress("UNCHECKED_CAST")
    val viewModel2: Lazy<*> = createViewModelLazy(
            BookListViewModel::class,
            ActivityStoreLambda(this, 0) as () -> ViewModelStore,
            ActivityStoreLambda(this, 1) as () -> CreationExtras,
            SingletonActionLambda.ITEM_EMPTY as () -> ViewModelProvider.Factory
    )

    override fun onPrepare() {
        // The menu provider is dropped while preparing and enabled again by onFirstCreate or
        // onSetup.
        setMenuProviderEnabled(false)
    }

    override fun onFirstCreate() {
        loading = false
        // The same title string goes to the activity and, for the tab bar host, to its action bar.
        activity?.setTitle(getString(2132017282))
        if (requireActivity() is LanbelixTabBarViewControllerActivityV2) {
            val tabBarActivity = requireActivity() as LanbelixTabBarViewControllerActivityV2
            tabBarActivity.supportActionBar?.setTitle(getString(2132017282))
        }
        val hostActivity = activity as? LanbelixTabBarViewControllerActivityV2
        hostActivity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // styleWindow receives null when the host is not the tab bar activity.
        styleWindow(hostActivity)
        // The first creation always loads books; onSetup instead picks between a refresh and a
        // favourites reload.
        loadBooks()
        setMenuProviderEnabled(true)
    }

    override fun onSetup() {
        loading = false
        activity?.setTitle(getString(2132017282))
        if (requireActivity() is LanbelixTabBarViewControllerActivityV2) {
            val tabBarActivity = requireActivity() as LanbelixTabBarViewControllerActivityV2
            tabBarActivity.supportActionBar?.setTitle(getString(2132017282))
        }
        val hostActivity = activity as? LanbelixTabBarViewControllerActivityV2
        hostActivity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        styleWindow(hostActivity)
        setMenuProviderEnabled(true)
        if (shouldReload) {
            lifecycleScope.launch(Dispatchers.Main, block = RefreshTask(this, null))
        } else {
            loadFavorites()
        }
    }

    override fun onStarted() {
        super.onStarted()
        loadBooks()
    }

    fun loadBooks() {
        // Code 3 posts the loaded JSON to the page as a LOAD event, and code 4 shows the error in
        // a dialog.
        val onLoaded = ResultCallbackLambda(this, 3)
        val onError = ResultCallbackLambda(this, 4)
        val category = BookCategory.FAVORITE
        lifecycleScope.launch(Dispatchers.Main, block = BookListLoadTask(this, onLoaded, onError, null))
    }

    fun loadFavorites() {
        lifecycleScope.launch(Dispatchers.Main, block = FavoritesLoadTask(this, null))
    }

    fun setMenuProviderEnabled(enabled: Boolean) {
        // A hidden fragment returns here, so its provider registration is left unchanged either
        // way.
        if (!isVisible) {
            return
        }
        // Removing first means repeated enable calls never register the provider twice. Tying it
        // to viewLifecycleOwner lets the framework remove it when the view is destroyed.
        requireActivity().removeMenuProvider(this)
        if (enabled) {
            requireActivity().addMenuProvider(this, viewLifecycleOwner)
        }
    }

    override fun onHomeAction(action: NavigationRequest, result: HomeMenuItem) {
        when (result) {
            HomeMenuItem.BOOK_TOP -> {
                val params = action.params as LinkedHashMap<String, Any?>?
                var skuId: String? = null
                // A null params map or a non-string alcSkuId leaves skuId null, which then becomes
                // the empty string.
                val value: Any? = if (params != null) params["alcSkuId"] else null
                if (value is String) {
                    skuId = value
                }
                if (skuId == null) {
                    skuId = ""
                }
                // Only these two parent types push BookTopFragment. Any other parent pushes
                // nothing, yet the menu provider is still disabled below.
                if (parentFragment is HomeNavigationControllerFragmentV2) {
                    val navigation = parentFragment as HomeNavigationControllerFragmentV2
                    val bookTop: Fragment = BookTopFragment()
                    val bundle = Bundle()
                    bundle.putString("alcSkuId", skuId)
                    bookTop.arguments = bundle
                    navigation.push(bookTop, "BookTopViewControllerV2")
                } else if (parentFragment is MyPageNavigationControllerFragmentV2) {
                    val navigation = parentFragment as MyPageNavigationControllerFragmentV2
                    val bookTop: Fragment = BookTopFragment()
                    val bundle = Bundle()
                    bundle.putString("alcSkuId", skuId)
                    bookTop.arguments = bundle
                    navigation.push(bookTop, "BookTopViewControllerV2")
                }
                setMenuProviderEnabled(false)
            }
            else -> {
            }
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // The title "編集" posts EDIT with callback 2, and "完了" posts DONE with callback 1. The item
        // counts as handled whatever its title.
        if (menuItem.itemId == 2131363248) {
            val editItem = editMenuItem
            if (editItem?.title == "編集") {
                postPageEvent(PageEventType.EDIT, null, ResultCallbackLambda(this, 2))
            } else {
                val currentEditItem = editMenuItem
                if (currentEditItem?.title == "完了") {
                    postPageEvent(PageEventType.DONE, null, ResultCallbackLambda(this, 1))
                }
            }
            return true
        }
        // Cancel posts CANCEL with callback 0 when its title is "キャンセル". This branch still returns
        // false.
        if (menuItem.itemId == 2131362796) {
            val cancelItem = cancelMenuItem
            if (cancelItem?.title == "キャンセル") {
                postPageEvent(PageEventType.CANCEL, null, ResultCallbackLambda(this, 0))
            }
        }
        return false
    }

    override fun onEvent(action: NavigationRequest) {
        // Branches on the enum ordinal, so reordering the resolved action's enum changes which
        // branch runs.
        val ordinal = action.resolveAction().ordinal
        val params = action.params as LinkedHashMap<String, Any?>?
        var books: List<*>? = null
        var isFavorite: Boolean? = null
        if (ordinal == 19) {
            val skuValue: Any? = if (params != null) params["alcSkuId"] else null
            val skuId: String? = if (skuValue is String) skuValue else null
            val favoriteValue: Any? = if (params != null) params["isFavorite"] else null
            if (favoriteValue is Boolean) {
                isFavorite = favoriteValue
            }
            // purchaseSku runs only when the SKU is a String and isFavorite is a Boolean.
            if (skuId != null && isFavorite != null) {
                purchaseSku(skuId, isFavorite)
            }
        } else if (ordinal == 20) {
            val booksValue: Any? = if (params != null) params["books"] else null
            if (booksValue is List<*>) {
                books = booksValue
            }
            if (books == null) {
                return
            }
            @Suppress("UNCHECKED_CAST")
            val error: Exception? = appDel.userDataService.saveUsageList(books as List<Any>)
            // Nothing is shown or reloaded once the fragment is detached.
            if (isAdded) {
                if (error != null) {
                    val baseActivity = requireActivity() as BaseActivity
                    // After an error, the reloads go ahead only when DialogUtils.showAlert returns
                    // true.
                    if (!DialogUtils.showAlert(baseActivity, error, ConfirmOption.STANDARD)) {
                        return
                    }
                }
                loadFavorites()
                loadBooks()
            }
        } else {
            // Any other ordinal just prints the params.
            print(params)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(2131558535, container, false)
        val webView = view.findViewById<View>(2131362064)
        browserView = webView as WebView
        // Reading value creates the activity-scoped view model on first access.
        val viewModel = viewModel2.value as BookListViewModel
        val exceptionHandler = LoggingExceptionHandler(CoroutineExceptionHandler, 11)
        // The load runs on Dispatchers.IO in viewModelScope, so it follows the view model's
        // lifetime rather than the view's. Its exceptions go to LoggingExceptionHandler.
        viewModel.viewModelScope.launch(Dispatchers.IO + exceptionHandler, block = ViewModelLoadTask(viewModel))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setMenuProviderEnabled(true)
        loadFavorites()
        // The local HTML asset is loaded with this fragment as the listener before loadPage runs.
        loadPageInto(browserView, "file:///android_asset/html/base2/book-list-study.html", this)
        loadPage()
    }

    override fun onRetry() {
        loadBooks()
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(2131689473, menu)
        // The item references are cached for the title checks in onMenuItemSelected.
        cancelMenuItem = menu.findItem(2131362796)
        editMenuItem = menu.findItem(2131363248)
    }
}
