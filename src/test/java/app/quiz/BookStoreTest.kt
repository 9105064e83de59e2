package app.quiz

import app.userid.LoadLanbelixUserIdUseCase
import jp.co.valnerio.lanbelix.domain.repository.Repository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class BookStoreTest {

    // Favourites come back in the order they were marked; unmarking one keeps its row (to be
    // synced as deleted) but drops it from the list.
    @Test
    fun favouritesAreListedInTheOrderMarkedAndUnmarkedOnesDrop() {
        val repository = Repository(RuntimeEnvironment.getApplication())
        repository.initialize { }
        val store = BookStore(repository, LoadLanbelixUserIdUseCase(repository.kvStore))

        store.setFavorite("7024002", true, Date(2_000L))
        store.setFavorite("7024001", true, Date(1_000L))
        assertEquals(listOf("7024001", "7024002"), store.getFavoriteBooks())

        store.setFavorite("7024001", false, Date(3_000L))
        assertEquals(listOf("7024002"), store.getFavoriteBooks())
    }
}
