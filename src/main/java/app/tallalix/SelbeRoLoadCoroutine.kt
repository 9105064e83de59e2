/*
 * Builds the word course's display entity and hands it to the page as JSON. It first takes the
 * most recent quiz category, falling back to the course's first category when there is none. It
 * then fetches the review quiz categories and the course books. Any service error stops the run
 * and goes to onError. On success it stores the entity on the fragment, serializes it with Moshi
 * and passes the text to onSuccess. It then marks the fragment loaded and hides the progress view
 * on the main thread.
 */
package app.tallalix

import androidx.lifecycle.lifecycleScope
import com.squareup.moshi.Moshi
import jp.co.valnerio.lanbelix.domain.entity.display.SelbeRoDisplayEntity
import jp.co.valnerio.lanbelix.domain.entity.display.CourseType
import jp.co.valnerio.lanbelix.domain.entity.display.StudyGraph
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

internal class SelbeRoLoadCoroutine(
    private val fragment: SelbeRoWordFragment,
    private val onSuccess: (data: String) -> Unit,
    private val onError: (error: Exception) -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The coroutine can start after the fragment detaches, and requireContext would then
        // throw, so it stops here with neither callback called.
        if (!fragment.isAdded) return

        val context = fragment.requireContext()
        val courseType = CourseType.WORD
        val subscriptionType = fragment.appDelegate.subscriptionService.getPlan2()
        // The graph always starts empty here: no study data is filled in before serialization.
        val studyGraph = StudyGraph(null, emptyList())

        val (latestError, latest) = fragment.appDelegate.bookQuizService.getRecentCategoryInfo(context, courseType)
        if (latestError != null) {
            onError(latestError)
            return
        }
        var latestQuiz = latest
        // This is recorded before the fallback replaces latestQuiz, so the entity still tells the
        // page whether the quiz came from recent history. For example, a user with no history gets
        // the first category and hasLatestQuiz = false.
        val hasLatestQuiz = latestQuiz != null
        if (!hasLatestQuiz) {
            // 直近のクイズがない場合は代わりのクイズを取得
            val (firstError, firstQuiz) = fragment.appDelegate.bookQuizService
                .getCourseCategoryInfo(context, courseType, subscriptionType)
            if (firstError != null) {
                onError(firstError)
                return
            }
            latestQuiz = firstQuiz
        }

        val (reviewError, reviewQuizList) = fragment.appDelegate.bookQuizService
            .getReviewQuizCategories(context, courseType, 3, false)
        if (reviewError != null) {
            onError(reviewError)
            return
        }

        // Every plan other than FREE counts as subscribed for loading the books.
        val isSubscribed = subscriptionType != SubscriptionType.FREE
        val categoryList = fragment.appDelegate.bookStoreService
            .loadCourseBooks(context, courseType, isSubscribed, emptyList()) { }
        val entity = SelbeRoDisplayEntity(
            subscriptionType.rawValue,
            courseType,
            studyGraph,
            latestQuiz,
            hasLatestQuiz,
            reviewQuizList,
            categoryList
        )
        // The entity is stored before serialization so that the "latestQuiz" and "reviewQuiz" taps
        // in onCourseAction can read the same data that the page shows.
        fragment.selbeRoEntity = entity

        val json = Moshi.Builder().build().adapter(SelbeRoDisplayEntity::class.java).toJson(entity)
        if (json == null) {
            onSuccess("{}")
        }
        Timber.tag("lanbelix-static")
        Timber.d("json:  $json")
        onSuccess(json!!)

        // loaded is set only after onSuccess, so later onFirstCreate and onSetup calls take the
        // lighter loadCourseData path instead of the full download.
        fragment.loaded = true
        // HideViewTask is launched on Main because this coroutine runs on the IO dispatcher
        // started by collectSelbeRo.
        fragment.lifecycleScope.launch(Dispatchers.Main, block = HideViewTask(fragment, null) as suspend CoroutineScope.() -> Unit)
    }
}
