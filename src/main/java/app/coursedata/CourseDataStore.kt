package app.coursedata

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/** The course session (the refresh token the page asks for) in the key-value store. */
class CourseDataStore(@JvmField val kvStore: RepositoryKvStore)
