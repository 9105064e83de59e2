package resourceutil

import app.quiz2.BookRepositoryManager
import java.util.Date

/**
 * A library list's store, as booktop.ViewModelFactory builds it: with kind 14 its [source] is the
 * book store service (BookRepositoryManager) and [setFavorite] keeps a book's favourite mark;
 * with kind 13 its source is the user data service (BookUsageManager), whose usage list the using
 * list's removal (RemoveSkuCoroutine) writes. The library view models name its one call markSku,
 * setFavorite and setDownloaded.
 */
class ResourceHelper(val source: Any, val kind: Int) {
    fun setFavorite(alcSkuId: String, favorite: Boolean) {
        (source as BookRepositoryManager).bookFetcher.setFavorite(alcSkuId, favorite, Date())
    }
}
