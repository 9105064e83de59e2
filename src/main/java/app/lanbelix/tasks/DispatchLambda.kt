/*
 * Runs one of several actions chosen by the variant number, reading the three constructor values
 * as that variant needs. Variant 4 shows a progress indicator and syncs quiz usages for a
 * fragment's SKU. Variant 11 runs a loading coroutine on the calling thread and returns any
 * exception it records. Variant 25 moves a page view model through language, objective and genre
 * steps. After the genre step it saves the collected choices to Braze, the key-value store and
 * analytics, then launches a follow-up job.
 */
package app.lanbelix.tasks

import android.content.Context
import app.download.ReviewActivity
import app.lanbelix.actions.SwitchingLambda
import app.permission3.PermissionDialogs
import app.quiz2.QuizDataLoadCoroutine
import app.quiz2.QuizPurchaseManager
import analytics.events.UserLearningLanguagesEvent
import analytics.events.UserPropertyLogger
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import app.analytics.FirebaseAnalyticsHolder
import app.search.ConfirmPurchaseStatus
import app.search.GenreCondition
import app.search.LanguageCondition
import app.search.ObjectiveCondition
import app.search.PageSelectionViewModel
import booktop.quiz.BookTopQuizFragment
import booktop.quiz.ResultCallback
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.valnerio.lanbelix.domain.entity.QuizUsageEntity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// One function object whose behaviour is chosen by [variant]; each variant reads the three captured values differently.
@Suppress("UNCHECKED_CAST")
class DispatchLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val variant: Int
) : Function0<Any?> {

    /**
     * Variant 11 returns the recorded Exception or null. Variants 4 and 25, and any other variant
     * number, return Unit.
     */
    override fun invoke(): Any? {
        val unit = Unit
        when (variant) {
            4 -> {
                val mainActivity = first as ReviewActivity
                // The indicator is shown before the sync call below so that it is visible while
                // the sync runs. The string is the indicator's label text.
                PermissionDialogs.withIndicatorState(mainActivity, "同期中") { ResultCallback(mainActivity, 1)(it) }
                val fragment = second as BookTopQuizFragment
                val usageManager = fragment.viewModel.app.userDataService
                val skuId = fragment.skuId
                val onSuccessCallback = SwitchingLambda(mainActivity, 20, fragment)
                // The cast to List<QuizUsageEntity> is unchecked, so a list with other element
                // types fails later, where an element is read, not at this line.
                usageManager.syncQuizUsages(skuId, third as List<QuizUsageEntity>) { onSuccessCallback(it) }
                return unit
            }
            11 -> {
                // The ref starts with a null element, which stays null unless the coroutine stores
                // an exception in it.
                val resultRef = Ref.ObjectRef<Exception?>()
                val bookId = third as String
                val loader = first as QuizPurchaseManager
                val context = second as Context
                // runBlocking holds the calling thread until the coroutine finishes, so the return
                // below reads the ref's final value.
                runBlocking { with(QuizDataLoadCoroutine(loader, context, bookId, resultRef)) { invoke() } }
                return resultRef.element
            }
            25 -> {
                // third must be a State whose value is a List. The language and objective steps
                // read index 0, so an empty list throws there.
                val selectedValues = (third as androidx.compose.runtime.State<*>).value as List<Any?>
                val pageViewModel = first as PageSelectionViewModel
                val navController = second as NavController

                val stepState = pageViewModel._stateFlow
                val currentType = stepState.value

                // Each invoke advances at most one step. For any other state nothing changes, but
                // togglePage(-1) still runs.
                when (currentType) {
                    LanguageCondition.INSTANCE -> {
                        pageViewModel._selectedIndexFlow.value = selectedValues[0] as Int
                        stepState.value = ObjectiveCondition.INSTANCE
                    }
                    ObjectiveCondition.INSTANCE -> {
                        // This step accepts any Number (for example 2L becomes 2), while the
                        // language step requires an Int.
                        pageViewModel._currentIndex = (selectedValues[0] as Number).toInt()
                        stepState.value = GenreCondition.INSTANCE
                    }
                    GenreCondition.INSTANCE -> {
                        val genres = pageViewModel._selectedItems
                        // The genres are added before buildState so the returned triple includes
                        // them.
                        genres.addAll(selectedValues as List<Int>)
                        val selectedOptions = pageViewModel.buildState()

                        val firstChip = selectedOptions.first
                        val secondChip = selectedOptions.second
                        val thirdChip = selectedOptions.third

                        // With no current Braze user the attributes are skipped, but the store and
                        // analytics writes below still run.
                        val currentUser = pageViewModel.braze.currentUser
                        if (currentUser != null) {
                            currentUser.setCustomAttribute("lanbelix_user_learning_languages", firstChip)
                            currentUser.setCustomAttribute("lanbelix_user_purpose", secondChip)
                            currentUser.setCustomAttributeArray("lanbelix_user_learning_genres", thirdChip.toTypedArray())
                        }

                        // buildState is called a second time, and this result is what gets stored
                        // and logged.
                        val currentSelection = pageViewModel.buildState()

                        val langs = currentSelection.first
                        val purps = currentSelection.second
                        val goals = currentSelection.third

                        val repo = RepositoryKvStore.DataKeys.LanbelixUserLearningLanguages
                        pageViewModel.kvStore.setString(langs, repo)

                        val analytics = FirebaseAnalyticsHolder.analytics
                        UserPropertyLogger.setUserProperty(analytics, UserLearningLanguagesEvent(langs))

                        val d = RepositoryKvStore.DataKeys.LanbelixUserPurpose
                        pageViewModel.kvStore.setString(purps, d)

                        // The genres are stored as a JSON array of strings; for example the list
                        // [a, b] becomes ["a","b"].
                        val customType = Types.newParameterizedType(List::class.java, String::class.java)
                        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

                        val jsonData = moshi.adapter<List<String>>(customType)
                        val jsonConvertedData = jsonData.toJson(goals)!!

                        val g = RepositoryKvStore.DataKeys.LanbelixUserLearningGenres
                        pageViewModel.kvStore.setString(jsonConvertedData, g)

                        // The list is cleared only after the genres are persisted, so a later
                        // genre step starts from an empty list.
                        genres.clear()

                        val viewModelScope = pageViewModel.viewModelScope
                        val syncJob = ConfirmPurchaseStatus(navController, pageViewModel, null)

                        // The launched job is kept in scope and runs in viewModelScope, so it is
                        // cancelled when the view model is cleared.
                        pageViewModel.scope = viewModelScope.launch(block = syncJob as suspend CoroutineScope.() -> Unit)
                    }
                    else -> Unit
                }
                // This runs after every branch of the step switch, including the branch that
                // changes nothing.
                pageViewModel.togglePage(-1)

                return unit
            }
        }
        // The other variants are libraries' internals (DispatchLambda.library.kt) or wait on classes
        // no file holds (DispatchLambdaPending.kt).
        return unit
    }
}
