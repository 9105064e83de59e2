/*
 * Immutable holder for a key-value repository wrapper and a migration transformer, compared and
 * hashed by the repository alone.
 */
package app.data;

import jp.co.valnerio.lanbelix.domain.repository.RealmMigrationTransformerImpl;
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStoreWrapper;

public final class RepositoryPair {
    public final RepositoryKvStoreWrapper repository;
    public final RealmMigrationTransformerImpl transformer;

    public RepositoryPair(RepositoryKvStoreWrapper repository, RealmMigrationTransformerImpl transformer) {
        this.repository = repository;
        this.transformer = transformer;
    }

    // Equality depends only on the repository
    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof RepositoryPair) {
                // Two pairs with the same repository but different transformers are equal, so a
                // hash set keeps only the first. A null repository on this side throws
                // NullPointerException.
                return this.repository.equals(((RepositoryPair) other).repository);
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return this.repository.hashCode();
    }

}
