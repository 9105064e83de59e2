/*
 * Supplies the favorite books as a sorted list. It reads BookDetailData entries under the
 * FavoriteBooks key, with the lazily resolved user id as sub-key, copies them to a list and sorts
 * them with an IndexedComparator.
 */
package app.course;

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore;
import app.data.BookListSource;
import app.kvstore.sync.JsonStringSetReader;
import app.ui.screens.BookDetailData;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import util.IndexedComparator;

public final class FavoriteBooksProvider implements BookListSource {
    public final RepositoryKvStore kvStore;
    public final JsonStringSetReader repository;
    /**
     * Resolved on the first invoke and reused for every later read.
     */
    public final Lazy userId;

    public FavoriteBooksProvider(RepositoryKvStore kvStore, JsonStringSetReader repository) {
        this.kvStore = kvStore;
        this.repository = repository;
        this.userId = LazyKt.lazy(new CourseUserIdProvider(this));
    }

    // Reads the favorite books stored under the lazily resolved key.
    @Override
    public final Object invoke() {
        RepositoryKvStore.DataKeys keys = RepositoryKvStore.DataKeys.FavoriteBooks;
        String[] subKeys = {(String) userId.getValue()};
        // sortedWith returns a new list, leaving the read result as it was.
        return CollectionsKt.sortedWith((Iterable) CollectionsKt.toList((Iterable) repository.read(keys, BookDetailData.class, subKeys)), new IndexedComparator(19));
    }
}
