package app.course;

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore;
import kotlin.Lazy;
import model.LocalInfoBook;
import provider.DataProvider;
import storage.KvStoreRepository;
import util.IndexedComparator;

/**
 * Supplies the stored favorite books for the user key held in userId.
 */
public final class FavoriteBooksProvider implements DataProvider {
    public final RepositoryKvStore kvStore;
    public final KvStoreRepository repository;
    public final Lazy userId;

    public FavoriteBooksProvider(RepositoryKvStore kvStore, KvStoreRepository repository) {
        this.kvStore = kvStore;
        this.repository = repository;
        this.userId = H0.c_2.E(new FavoriteBooksKeyLoader(this));
    }

    // Reads the favorite books stored under the lazily resolved key.
    @Override
    public final Object invoke() {
        RepositoryKvStore.DataKeys keys = RepositoryKvStore.DataKeys.FavoriteBooks;
        // The lazily held value is the only sub key. It must be a String, or this cast throws
        // ClassCastException.
        String[] subKeys = {(String) userId.getValue()};
        return ad.p_2.f1((Iterable) ad.p_2.k1((Iterable) repository.getList(keys, LocalInfoBook.class, subKeys)), new IndexedComparator(19));
    }
}
