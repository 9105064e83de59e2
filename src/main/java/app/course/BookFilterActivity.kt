/*
 * Builds a filter screen over a course web page. It reads the saved filter keys for either the
 * course filter or the recommended-book filter, loads them into FilterViewModel, and adds them to
 * the page URL as a comma-joined "filters" query before calling the base setupContent. A coroutine
 * then watches the model's option set and reloads the page when it changes. A Compose sheet gets
 * the titles and the same view model, and the menu's reset item resets that model. courseMode must
 * be set before setupContent runs, because it chooses both the stored key and the title arrays.
 */
package app.course

import android.net.Uri
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.filter.FilterViewModel
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import kotlinx.coroutines.launch
import model.BookFilterType
import model.CourseFilterType
import model.FilterSort

abstract class BookFilterActivity : BaseCourseActivity() {

    init {
        // Registering here makes inject() run once the activity's context is available, early in
        // creation, so injected members exist before setupContent uses them.
        addOnContextAvailableListener { inject() }
    }

    /**
     * The Compose sheet, the URL watcher and the reset menu item all use this one activity-scoped
     * instance, so a change made in one is seen by the others.
     */
    val viewModel: FilterViewModel by viewModels { FilterViewModel.Factory }
    /**
     * Selects the course filter key and titles when true, and the recommended-book key and titles
     * when false.
     */
    var courseMode: Boolean = false

    override fun setupContent() {
        val dataKey = if (courseMode) {
            RepositoryKvStore.DataKeys.CourseFilter
        } else {
            RepositoryKvStore.DataKeys.RecommendedBookFilter
        }
        val model = viewModel
        model.filterKey = dataKey
        // The set is stored under dataKey scoped by the course user id; when nothing is stored it is empty.
        val filters: Set<String> = model.repository.read(dataKey, String::class.java, arrayOf(model.courseUserId.value))
        model.options.value = filters
        // The index is the id of the first FilterSort entry, in declaration order, whose key is in
        // the stored set. For example, if the set holds the key of the entry with id 2, index 2 is
        // selected. An empty set selects DEFAULT_INDEX.
        model.selectedIndex.value = if (filters.isNotEmpty()) {
            FilterSort.entries.first { filters.contains(it.key) }.id
        } else {
            DEFAULT_INDEX
        }
        var selectedIds: Set<Int> = emptySet()
        // Only keys that match an entry of the type belonging to the chosen data key become ids,
        // and other keys are skipped. For example, stored keys of BookFilterType entries with ids
        // 1 and 3 give {1, 3}.
        if (dataKey == RepositoryKvStore.DataKeys.RecommendedBookFilter) {
            if (filters.isNotEmpty()) {
                selectedIds = BookFilterType.entries.filter { filters.contains(it.key) }.map { it.id }.toSet()
            }
        } else if (filters.isNotEmpty()) {
            selectedIds = CourseFilterType.entries.filter { filters.contains(it.key) }.map { it.id }.toSet()
        }
        model.selectedIds.value = selectedIds

        // 選択中のフィルターをURLのクエリに付与する
        var url = intent.getStringExtra("htmlUrl")
        if (url != null) {
            // An empty option set adds no parameter and leaves the URL as passed in. Options {x,
            // y} add filters=x,y, with the value encoded by Uri.Builder.
            val currentFilters = viewModel.options.value.takeIf { it.isNotEmpty() }
            if (currentFilters != null) {
                val joined = currentFilters.joinToString(",") { it }
                url = Uri.parse(url).buildUpon().appendQueryParameter("filters", joined).build().toString()
            }
            // htmlUrl is replaced only when the intent carries a URL, and it is set before
            // super.setupContent() so the base setup receives the filtered URL.
            htmlUrl = url
        }

        super.setupContent()

        // The first emission only records the value; the page loads again only when a later
        // emission differs from it, with the filters now chosen (a reload would keep the old ones).
        var previousFilters: Set<String>? = null
        lifecycleScope.launch {
            snapshotFlow { viewModel.options.value }.collect { current ->
                val baseUrl = intent.getStringExtra("htmlUrl")
                if (previousFilters != null && previousFilters != current && baseUrl != null) {
                    val page = Uri.parse(baseUrl).buildUpon()
                    if (current.isNotEmpty()) page.appendQueryParameter("filters", current.joinToString(","))
                    binding.webView.loadUrl(page.build().toString())
                }
                previousFilters = current
            }
        }

        val contactTitle = getString(R.string.review_book_filter_contact_title)
        val sortTitles = resources.getStringArray(R.array.order_sort_title_array)
        val description = getString(R.string.review_book_filter_description)
        var filterTitles = resources.getStringArray(R.array.recommend_filter_title_array)
        // Course mode swaps in the course filter titles. The sort titles, description and contact
        // title are the same in both modes.
        if (courseMode) {
            filterTitles = resources.getStringArray(R.array.course_filter_title_array)
        }

        val composeView = binding.composeView
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            ScreenComposable(
                options = filterTitles,
                courseMode = courseMode,
                titles = sortTitles,
                description = description,
                contactTitle = contactTitle,
                viewModel = viewModel,
            )
        }
    }

    /** The page's menu (its filter button) opens the filter sheet; closing it closes the sheet. */
    override fun onLoginStateChanged(isLoggedIn: Boolean) {
        viewModel.expanded.value = isLoggedIn
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_filter, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            R.id.action_reset -> {
                val model = viewModel
                // The reset runs in the view model's scope with model.sortOrder added to the
                // coroutine context, so it does not depend on this menu callback, which returns
                // true at once.
                model.viewModelScope.launch(model.sortOrder) {
                    model.reset(true)
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    companion object {
        //状態が無い場合の選択
        const val DEFAULT_INDEX = 0
    }
}
