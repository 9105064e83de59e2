/*
 * Runs the repository calls one after another on the caller's thread, which loadSelbeRo puts on
 * IO. Each result is a pair whose first element is the error and second the value. Before each
 * context read it checks fragment.isAdded and, once detached, returns without calling either
 * callback.
 */
package app.selbero

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.squareup.moshi.Moshi
import jp.co.valnerio.lanbelix.domain.entity.display.SelbeRoDisplayEntity
import jp.co.valnerio.lanbelix.domain.entity.display.CourseType
import jp.co.valnerio.lanbelix.domain.entity.display.QuizCategoryInfo
import jp.co.valnerio.lanbelix.domain.entity.display.StudyGraph
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Builds SelbeRoDisplayEntity from the quiz and book repositories, stores it in
 * fragment.selbeRo and passes it on as JSON. The first repository error goes to onFailure and
 * leaves selbeRo unchanged.
 */
class SelbeRoLoadCoroutine(
    private val fragment: SelbeRoFragment,
    private val onSuccess: (String) -> Unit,
    private val onFailure: (Any?) -> Unit
) {
    suspend fun run() {
        // コースタイポ
        val courseType = CourseType.TOEIC

        val subscriptionType = fragment.appDelegate.subscriptionService.getPlan2()

        // 学習ロジック(モック)
        val studyGraph = StudyGraph(null, emptyList())

        // requireContext throws when detached, hence this guard before every repository call.
        if (!fragment.isAdded) return
        val result1 = fragment.appDelegate.bookQuizService.getRecentCategoryInfo(fragment.requireContext(), courseType)
        if (result1.first != null) {
            onFailure(result1.first)
            return
        }
        var quizCategoryInfo: QuizCategoryInfo? = result1.second
        // クイズカテゴリー情報
        val hasQuizCategoryInfo = quizCategoryInfo != null
        if (quizCategoryInfo == null) {
            if (!fragment.isAdded) return
            val result4 = fragment.appDelegate.bookQuizService.getCourseCategoryInfo(fragment.requireContext(), courseType, subscriptionType)
            if (result4.first != null) {
                onFailure(result4.first)
                return
            }
            quizCategoryInfo = result4.second
        }

        // レビュークイズリスト
        if (!fragment.isAdded) return
        val result3 = fragment.appDelegate.bookQuizService.getReviewQuizCategories(
            fragment.requireContext(),
            courseType,
            3,
            false
        )
        if (result3.first != null) {
            onFailure(result3.first)
            return
        }
        val reviewQuizList = result3.second

        // Any plan other than FREE counts as valid when loading the course books.
        val valid = subscriptionType != SubscriptionType.FREE

        // 使用中の教材
        if (!fragment.isAdded) return
        // Unlike the three quiz calls, this result is used without an error check.
        val data = fragment.appDelegate.bookStoreService.loadCourseBooks(
            fragment.requireContext(),
            courseType,
            valid,
            emptyList(),
            { _ -> }
        )

        val json = SelbeRoDisplayEntity(
            subscriptionType.rawValue,
            courseType,
            studyGraph,
            quizCategoryInfo,
            hasQuizCategoryInfo,
            reviewQuizList,
            data
        ).also {
            // Stored before serialisation on the IO thread; the quiz actions in SelbeRoFragment
            // read it on the main thread.
            fragment.selbeRo = it
        }

        val moshi = Moshi.Builder().build()

        val jsonString = moshi.adapter(SelbeRoDisplayEntity::class.java)
            .toJson(json)
        // A null serialisation still reaches onSuccess as "{}", but this branch leaves the
        // progress bar as it was.
        if (jsonString == null) {
            onSuccess("{}")
        } else {
            Timber.tag("lanbelix-static").d("json:  $jsonString")
            onSuccess(jsonString)
            // Views may only be touched on the main thread, hence the switch from IO.
            fragment.lifecycleScope.launch(Dispatchers.Main) { fragment.progressBar?.visibility = View.GONE }
        }
    }
}
