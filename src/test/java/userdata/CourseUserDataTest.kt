package userdata

import app.kvstore.sync.GetKvSetUseCase
import app.kvstore.sync.PlainStringSetWriter
import app.news.UnreadNewsChecker
import app.userid.LoadLanbelixUserIdUseCase
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.NewsRepository

// The course top's user data (UserDataViewModel, as the graph builds it): the signed-in course user's
// chosen course filters come back as the top page asks for them, and the logout clears the course user.
@RunWith(RobolectricTestRunner::class)
class CourseUserDataTest {
    @Test
    fun theTopReadsTheCourseUsersFiltersAndLogoutClearsTheUser() = runBlocking {
        val repository = Repository(RuntimeEnvironment.getApplication())
        repository.initialize { }
        val kvStore = repository.kvStore
        val saveUserData = SaveUserDataUseCaseImpl(kvStore)
        saveUserData.saveUserData("access", "refresh", "user-1", "Name", "user@example.com")
        // The filter screen keeps each course user's choice apart.
        PlainStringSetWriter(kvStore).write(DataKeys.CourseFilter, setOf("toeic", "new"), String::class.java, arrayOf("user-1"))
        PlainStringSetWriter(kvStore).write(DataKeys.CourseFilter, setOf("business"), String::class.java, arrayOf("user-2"))
        val viewModel = UserDataViewModel(kvStore, saveUserData, UnreadNewsChecker(NewsRepository(repository.database)),
            GetKvSetUseCase(kvStore), LoadLanbelixUserIdUseCase(kvStore))

        val filters = viewModel.listRepository.getList(DataKeys.CourseFilter, String::class.java, arrayOf(viewModel.defaultFilter.value))
        assertEquals(setOf("toeic", "new"), filters)

        viewModel.saveUserData()
        assertEquals("", kvStore.getString(DataKeys.CourseUserId, "-"))
        assertEquals("", kvStore.getString(DataKeys.CourseAccessToken, "-"))
        assertEquals("", kvStore.getString(DataKeys.CourseRefreshToken, "-"))
    }
}
