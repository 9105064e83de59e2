package app.bookshelf

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.plan.PreferenceExceptionHandler
import app.data.BookListSource
import app.ui.screens.BookDetailData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Base for the shelf view models. Each action below is launched on Dispatchers.IO with
 * `dispatcher` as the error handler, so the call returns before the change is applied.
 */
abstract class SkuActionViewModel(
    internal val settings: BookListSource,
) : ViewModel() {
    /**
     * Action helpers write each new list to both `skus` and `skuList`.
     */
    internal var skus: List<BookDetailData> = emptyList()
    internal val skuList: MutableStateFlow<List<BookDetailData>> = MutableStateFlow(ArrayList<BookDetailData>())
    internal val loading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    internal var query: String = ""
    internal val dispatcher = PreferenceExceptionHandler(this)


    internal open fun addSku(alcSkuId: String, bookDetail: BookDetailData?) {
        viewModelScope.launch(Dispatchers.IO + this.dispatcher, block = MarkDownloadedJob(this, alcSkuId))
    }

    internal fun loadSkus() {
        viewModelScope.launch(Dispatchers.IO + this.dispatcher, block = ReloadAfterDelayJob(this))
    }

    internal fun reset() {
        viewModelScope.launch(Dispatchers.IO + this.dispatcher, block = ReloadBooksJob(this))
    }

    internal open fun removeSku(alcSkuId: String) {
        viewModelScope.launch(Dispatchers.IO + this.dispatcher, block = MarkNotDownloadedJob(this, alcSkuId))
    }

    internal open fun deleteSku(alcSkuId: String) {
        viewModelScope.launch(Dispatchers.IO + this.dispatcher, block = ClearBookFlagJob(this, alcSkuId))
    }

    internal fun search(text: String) {
        viewModelScope.launch(Dispatchers.IO + this.dispatcher, block = ApplySearchFilterJob(this, text))
    }

    /**
     * Runs right away on the caller's thread instead of launching a job. An unknown id leaves both
     * lists unchanged.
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
