/*
 * Keeps a three-step choice of learning language, objective and genre, with stateFlow naming the
 * current step. togglePage rewrites the selected pages for the step shown, and buildState turns
 * the stored ids into display labels. handleBack steps back one stage and resets the values of the
 * stage being left. The genre step's rule depends on the language index, so the language must be
 * chosen before genres are toggled.
 */
package app.search

import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import app.model.EnglishLearningGenreOption
import app.model.LearningGenreOption
import app.model.LearningLanguageOption
import app.model.LearningObjectiveOption
import com.braze.Braze
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PageSelectionViewModel(
    val kvStore: RepositoryKvStore,
    val braze: Braze,
) : ViewModel() {

    companion object {
        val spectialOfferViewModelFactory: SpecialOfferViewModelFactory = SpecialOfferViewModelFactory()
    }

    /** The attribute page's last step (DispatchLambda kind 25), which ConfirmPurchaseStatus cancels once it has moved on. */
    var scope: Job? = null

    /**
     * The flow starts at the language step, and handleBack moves it back through objective to
     * language.
     */
    val _stateFlow: MutableStateFlow<SearchCondition> = MutableStateFlow(LanguageCondition.INSTANCE)

    /**
     * Updates always assign a new list rather than change the old one, because a StateFlow only
     * emits when the new value is unequal to the old.
     */
    private val _pagesFlow: MutableStateFlow<List<Int>> = MutableStateFlow(mutableListOf())

    /**
     * -1 means no language is chosen. The value 0 switches the genre step to English genre labels
     * and multi-select.
     */
    val _selectedIndexFlow: MutableStateFlow<Int> = MutableStateFlow(-1)
    var _currentIndex: Int = -1
    val _selectedItems: MutableList<Int> = mutableListOf()

    val stateFlow: StateFlow<SearchCondition> = _stateFlow
    val indexFlow: StateFlow<Int> = _selectedIndexFlow
    val pagesFlow: StateFlow<List<Int>> = _pagesFlow

    fun buildState(): Triple<String, String, List<String>> {
        val languages: List<LearningLanguageOption> = LearningLanguageOption.entries
        // With nothing chosen, -1 matches no entry, so the label is an empty string.
        val language: String = languages.firstOrNull { it.id == indexFlow.value }?.label ?: ""
        val objectives = LearningObjectiveOption.entries
        val objective: String =
            objectives.firstOrNull { it.id == _currentIndex }?.label ?: ""
        val genre = when(indexFlow.value != 0) {
            false -> EnglishLearningGenreOption.labelsOf(_selectedItems)
            true -> LearningGenreOption.labelsOf(_selectedItems)
        }
        return Triple(language, objective, genre)
    }

    fun togglePage(index: Int) {
        when {
            // A negative index clears the selection at any step.
            index < 0 -> _pagesFlow.value = mutableListOf<Int>()
            stateFlow.value == LanguageCondition.INSTANCE -> _pagesFlow.value = mutableListOf(index)
            stateFlow.value == ObjectiveCondition.INSTANCE -> _pagesFlow.value = mutableListOf(index)
            stateFlow.value == GenreCondition.INSTANCE -> {
                when(indexFlow.value != 0) {
                    true -> _pagesFlow.value = mutableListOf(index)
                    // Multi-select case: with pages [2, 5], toggling 5 leaves [2]. With three
                    // pages already held, a new index is ignored.
                    false -> when {
                        _pagesFlow.value.contains(index) -> {
                            _pagesFlow.value = _pagesFlow.value.filter { page ->
                                page != index
                            }.toMutableList()
                        }
                        _pagesFlow.value.size < 3 -> {
                            _pagesFlow.value = (_pagesFlow.value + index).toMutableList()
                        }
                    }
                }
            }
        }
    }

    fun handleBack(navController: NavController) {
        when(stateFlow.value) {
            LanguageCondition.INSTANCE -> {
                navController.popBackStack()
            }
            ObjectiveCondition.INSTANCE -> {
                _currentIndex = -1
                _stateFlow.value = LanguageCondition.INSTANCE
                _selectedIndexFlow.value = -1
            }
            // The language index is kept here, so going forward again keeps the same genre rule.
            // No branch resets pagesFlow.
            GenreCondition.INSTANCE -> {
                _stateFlow.value = ObjectiveCondition.INSTANCE
                _currentIndex = -1
                _selectedItems.clear()
            }
        }
    }
}
