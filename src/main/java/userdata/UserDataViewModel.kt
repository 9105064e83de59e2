/*
 * Holds user-data state: it exposes the key-value store and use cases, reads the course user id
 * lazily, and posts whether unread news exists to unreadNews.
 */
package userdata

import app.userid.LoadLanbelixUserIdUseCase as LoadBoocoUserIdUseCase
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.kvstore.sync.GetKvSetUseCase
import app.news.UnreadNewsChecker
import userdata.SaveUserDataUseCase
import userdata.SaveUserDataUseCaseImpl
import booktop.LoggingExceptionHandler
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.UUID

class UserDataViewModel(
    val kvStore: RepositoryKvStore,
    private val saveUserDataUseCase: SaveUserDataUseCase,
    private val getUnreadNewsUseCase: UnreadNewsChecker,
    val listRepository: GetKvSetUseCase,
    val repository: LoadBoocoUserIdUseCase,
) : ViewModel() {

    val unreadNews: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Read through CourseUserIdGetter on first access, then cached for the life of the view model.
     */
    val defaultFilter = lazy(CourseUserIdGetter(this))

    init {
        // Gives each instance a fresh id and logs it with the creating thread, so log lines show
        // which instance is in use.
        val uuid = UUID.randomUUID().toString()
        Timber.d(
            String.format(
                "Current Thread: %d, name: %s, ViewModel UUID: %s",
                Thread.currentThread().id, Thread.currentThread().name, uuid
            )
        )
    }

    // Overwrites the stored user data with empty values
    suspend fun saveUserData() {
        (saveUserDataUseCase as SaveUserDataUseCaseImpl).save("", "", "", "", "")
    }

    fun fetchUnreadNews(courseUserId: String) {
        // Runs in viewModelScope, so the work is cancelled when the view model is cleared;
        // failures go to LoggingExceptionHandler.
        viewModelScope.launch(LoggingExceptionHandler(CoroutineExceptionHandler, 7)) {
            // postValue can be called from any thread, and observers receive the value on the main
            // thread.
            unreadNews.postValue(getUnreadNewsUseCase.hasUnread(courseUserId))
        }
    }
}
