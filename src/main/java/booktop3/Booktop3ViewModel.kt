package booktop3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.quiz.Resource
import app.quiz2.BookAudioDownloader
import app.quiz2.DownloadQueueManager
import app.quiz2.QuizPurchaseManager
import app.quiz2.TrialPolicy
import booktop.ViewModelFactory
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.display.BookTopPageDisplayEntity
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType

/**
 * The page-list tab's view model, built by [ViewModelFactory] variant 9 from the application's services.
 * BookTopPageFragment holds it as its fragment-scoped model; the page list (a book index result, see
 * [BookIndexResultCallback]) and the subscription status the tab observes are posted here.
 */
class Booktop3ViewModel(
    val app: MyApplication,
    val bookVersionService: QuizPurchaseManager,
    val bookContentsService: BookAudioDownloader,
    val subscriptionService: TrialPolicy,
    val downloadService: DownloadQueueManager,
) : ViewModel() {
    val bookTopPageState = MutableLiveData<Resource<BookTopPageDisplayEntity>>()
    val subscriptionStatus = MutableLiveData<SubscriptionType>()

    companion object {
        @JvmField
        val factory = ViewModelFactory(9)
    }
}
