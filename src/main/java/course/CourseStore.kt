package course

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/** Holds the course tokens in the key-value store (BaseApiTask reads the refresh token). */
interface CourseStore

class CourseStoreImpl(val kvStore: RepositoryKvStore) : CourseStore
