/*
 * Holds the filter sheet's state and turns a chosen sort entry plus checked filter ids into a set
 * of string keys. Each selection handler stores its input and calls refreshOptions. refreshOptions
 * rebuilds options and writes them through settingsWriter under filterKey, scoped by the course
 * user id read lazily from kvStore. filterKey must be assigned before any handler or reset(true)
 * runs.
 */
package app.filter

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineExceptionHandler

import androidx.lifecycle.ViewModel

import app.kvstore.sync.PlainStringSetReader
import app.kvstore.sync.PlainStringSetWriter

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

import model.FilterSort
import model.CourseFilterType as GradeEntry
import model.BookFilterType as SubjectEntry

import app.quiz3.ErrorLogHandler

import app.lanbelix.viewflow.ViewModelFactory

class FilterViewModel(
    val kvStore: RepositoryKvStore,
    val repository: PlainStringSetReader,
    val settingsWriter: PlainStringSetWriter
) : ViewModel() {

    companion object {
        @JvmField
        val Factory = ViewModelFactory(2)
    }

    /**
     * Its ordinal picks which entry type resolves the checked ids; reading it before assignment
     * throws.
     */
    lateinit var filterKey: RepositoryKvStore.DataKeys

    val expanded = mutableStateOf(false)
    val selectedIndex = mutableStateOf(-1)
    val selectedIds = mutableStateOf(emptySet<Any?>())

    val options = mutableStateOf(emptySet<String>())

    /**
     * Read from the store on first access, which happens at the first write in refreshOptions.
     */
    val courseUserId: Lazy<String> = lazy(
        CourseUserIdProvider(this)
    )

    val sortOrder = ErrorLogHandler(CoroutineExceptionHandler.Key, 19)

    fun refreshOptions() {
        // An index matching no sort id, such as the initial -1, yields null and adds no fixed key.
        val entry = FilterSort.entries.firstOrNull { it.id == selectedIndex.value }

        val selectedFixedId = entry?.key

        // Options are only built for the filter keys at ordinals 62 and 63.
        val nextOptions: Set<String> = when (filterKey.ordinal) {
            62 -> {
                val selected = SubjectEntry.entries.filter {
                    selectedIds.value.contains(it.id)
                }
                val dynamic = selected.map { it.key }
                // The set drops duplicates, and the sort key goes in before the filter keys.
                buildSet {
                    selectedFixedId?.let { add(it) }
                    addAll(dynamic)
                }
            }
            63 -> {
                val selected = GradeEntry.entries.filter {
                    selectedIds.value.contains(it.id)
                }
                val dynamic = selected.map { it.key }
                buildSet {
                    selectedFixedId?.let { add(it) }
                    addAll(dynamic)
                }
            }
            else -> emptySet()
        }

        options.value = nextOptions

        // options.value already holds the new set here, so the stored value and the UI state
        // agree.
        settingsWriter.write(
            filterKey,
            options.value,
            String::class.java,
            arrayOf(courseUserId.value)
        )
    }

    /** The sheet's order choice (its index), stored with the filters. */
    fun onSingleFilterSelected(index: Int) {
        selectedIndex.value = index
        refreshOptions()
    }

    /** The sheet's checked filters (their ids), stored with the order. */
    fun onMultipleFilterUpdate(ids: Set<Int>) {
        selectedIds.value = ids
        refreshOptions()
    }

    /**
     * Clears the sort choice and the checked filters (the menu's reset); with [save] the cleared
     * set is written to the store as refreshOptions does.
     */
    fun reset(save: Boolean) {
        selectedIndex.value = 0
        selectedIds.value = emptySet()
        // Without save, options and the store keep their old contents until the next refresh.
        if (save) refreshOptions()
    }
}
