/*
 * Renders one page state into the book top view. A success with data wires up the header and close
 * button, sets the status icon from isDownloaded and fills the recycler view with one item per
 * chapter. A loading state shows only the progress bar. An error shows the error dialog on the
 * tab-bar activity. The fragment's binding must exist when load runs.
 */
package booktop3

import jp.co.valnerio.lanbelix.R
import app.audiodownload.ClickHandler
import app.permission3.setDebouncedClick
import app.permission3.setVisible
import app.quiz.Resource
import app.quiz.ResultState
import app.util4.DialogUtils
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import jp.co.valnerio.lanbelix.domain.entity.display.BookTopPageDisplayEntity
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import kotlinx.coroutines.CoroutineScope
import booktop4.PageListItem
import booktop3.ConstantProvider.Companion as ErrorDisplay

class BookTopPageLoader(
    private val state: Resource<BookTopPageDisplayEntity>,
    private val fragment: BookTopPageFragment,
    private val skuId: String,
    private val onlyPurchased: Boolean,
) {
    fun load(scope: CoroutineScope) {
        val data = state.data
        val binding = fragment.binding!!
        val error = state.error
        when (state.status) {
            ResultState.SUCCESS -> {
                // A success without data shows the error dialog, yet still reveals the content
                // layout below.
                if (data == null) {
                    (fragment.activity as? LanbelixTabBarViewControllerActivityV2)?.let {
                        DialogUtils.showError(it, error, ErrorDisplay.DIALOG)
                    }
                } else {
                    val fragmentContext = fragment.requireContext()
                    val onEvent = BookTopEventHandler(fragment, 1)
                    val sectionAdapter = BookTopSectionAdapter(fragmentContext, skuId, onlyPurchased, onEvent)
                    binding.headerLayout.setDebouncedClick(ClickHandler(data, 7, fragment))
                    // Close pops the top entry off the parent fragment manager's back stack.
                    binding.closeButton.setDebouncedClick {
                        fragment.parentFragmentManager
                                .popBackStack()
                    }
                    // A state posted by reloadContents has isDownloaded false, so it always shows
                    // the download icon.
                    val icon = if (data.isDownloaded) R.drawable.ic_check_circle else R.drawable.ic_download
                    val drawable = ResourcesCompat.getDrawable(fragment.resources, icon, null)
                    binding.statusIcon.setImageDrawable(drawable)
                    // The header starts idle, with the status icon shown and the close button and
                    // progress bar hidden; later download events change this through setLoading.
                    binding.statusIcon.setVisible(true)
                    binding.closeButton.setVisible(false)
                    binding.progressIndicator.setVisible(false)
                    binding.recyclerView.apply {
                        layoutManager = LinearLayoutManager(context)
                        this.adapter = sectionAdapter
                    }
                    val chapterList = data.page.chapterList
                    // Each item's index is the position of the first equal chapter, so for
                    // chapters A and B the items get 0 and 1. A null section list becomes an empty
                    // one.
                    val items = chapterList
                            .map { page ->
                                PageListItem(
                                        index = chapterList.indexOf(page),
                                        header = page.data.title,
                                        count = page.data.pageNumber,
                                        collapsed = page.data.onlyPurchased,
                                        items = page.sections?.toList() ?: emptyList()
                                )
                            }
                    sectionAdapter.submitList(items)
                }
                // Runs for both success branches, so the content layout is shown even after the
                // no-data dialog.
                binding.contentLayout.setVisible(true)
                binding.progressBar.setVisible(false)
            }
            ResultState.LOADING -> {
                binding.contentLayout.setVisible(false)
                binding.progressBar.setVisible(true)
            }
            ResultState.ERROR -> {
                // An error hides only the spinner and leaves the content layout as it was, so any
                // page list already shown stays visible.
                binding.progressBar.setVisible(false)
                (fragment.activity as? LanbelixTabBarViewControllerActivityV2)?.let {
                    DialogUtils.showError(it, error, ErrorDisplay.DIALOG)
                }
            }
        }
    }
}
