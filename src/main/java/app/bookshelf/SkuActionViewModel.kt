/*
 * Base view model that holds the book list as an observable skuList flow and a plain skus list,
 * along with a loading flag and the search query. Each list operation except toggleSelection
 * launches a job on viewModelScope with the IO dispatcher and a logging handler, so the call
 * returns at once and the work runs later. toggleSelection edits the list on the caller's thread.
 * Subclasses override add, remove and delete to add side effects.
 */
package app.bookshelf

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.BookListSource
import app.ui.screens.BookDetailData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

abstract class SkuActionViewModel(
    internal val settings: BookListSource,
) : ViewModel() {
    /**
     * Usually equal to the full list, but deleteSkuAction keeps a filtered copy here while the
     * query is non-empty.
     */
    internal var skus: List<BookDetailData> = emptyList()
    /**
     * Starts empty. Every writer here assigns a new list instead of mutating the old one, so the
     * flow emits each change.
     */
    internal val skuList: MutableStateFlow<List<BookDetailData>> = MutableStateFlow(ArrayList<BookDetailData>())
    internal val loading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    internal var query: String = ""
    // A failure is logged under the class name, as PreferenceExceptionHandler's kind 2 does.
    internal val dispatcher = CoroutineExceptionHandler { _, exception -> Timber.tag(this::class.java.simpleName).e(exception) }


    internal open fun addSku(alcSkuId: String, bookDetail: BookDetailData?) {
        viewModelScope.launch(Dispatchers.IO + this.dispatcher, block = { MarkDownloadedJob(this@SkuActionViewModel, alcSkuId)() })
    }

    internal fun loadSkus() {
        viewModelScope.launch(Dispatchers.IO + this.dispatcher, block = { ReloadAfterDelayJob(this@SkuActionViewModel)() })
    }

    internal fun reset() {
        viewModelScope.launch(Dispatchers.IO + this.dispatcher, block = { ReloadBooksJob(this@SkuActionViewModel)() })
    }

    internal open fun removeSku(alcSkuId: String) {
        viewModelScope.launch(Dispatchers.IO + this.dispatcher, block = { MarkNotDownloadedJob(this@SkuActionViewModel, alcSkuId)() })
    }

    internal open fun deleteSku(alcSkuId: String) {
        viewModelScope.launch(Dispatchers.IO + this.dispatcher, block = { ClearBookFlagJob(this@SkuActionViewModel, alcSkuId)() })
    }

    internal fun search(text: String) {
        viewModelScope.launch(Dispatchers.IO + this.dispatcher, block = { ApplySearchFilterJob(this@SkuActionViewModel, text)() })
    }

    /**
     * Flips isRequired on the first entry with the id, and an unknown id changes nothing. The full
     * list is written to skus as well, which replaces any filtered copy held there.
     */
    internal open fun toggleSelection(alcSkuId: String) {
        val mutableList = this.skuList.value.toMutableList()
        val index = mutableList.indexOfFirst { it.alcSkuId == alcSkuId }
        if (index != -1) {
            mutableList[index] = mutableList[index].copy(
                isRequired = !mutableList[index].isRequired
            )
            this.skuList.value = mutableList
            this.skus = mutableList
        }
    }

}
