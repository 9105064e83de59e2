package app.selbero

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.quiz2.QuizPurchaseManager
import app.startup.StartupStep
import app.subscription.PlanUiState
import com.bumptech.glide.AppUtils
import app.usersync.StaticUtilityHOFs
import jp.co.valnerio.lanbelix.common.MyApplication
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The TOEIC course top's view model (SelbeRoFragment): the two syncs its view starts when it is
 * created (built as the factory builds them for the course top's MainViewModel, 17), the plan, the
 * quiz purchase manager, and the progress of the all-quiz download per course.
 */
class SelbeRoViewModel(application: Application) : AndroidViewModel(application) {

    private val app: MyApplication get() = getApplication()

    // The plan as the subscription service reports it now.
    val subscription: PlanUiState get() = PlanUiState(null, app.subscriptionService.getPlan2(), null)

    val quizPurchaseManager: QuizPurchaseManager get() = app.bookVersionService

    val primarySource: StartupStep by lazy { StaticUtilityHOFs.createDatabaseSync(app.repository.kvStore, app.repository.database) }

    val secondarySource: StartupStep by lazy { AppUtils.provideQuizUsageService(app.repository.kvStore, app.repository.database) }

    // The course id and the progress (0.0 to 1.0) of the last all-quiz download report.
    val purchaseProgress = MutableStateFlow(0 to 0f)

    fun updatePurchaseProgress(courseId: Int, progress: Float) {
        purchaseProgress.value = courseId to progress
    }

    suspend fun loadPrimary() = SelbeRoPrimaryFetch(this).fetch()

    suspend fun loadSecondary() = SelbeRoSecondaryFetch(this).fetch()
}
