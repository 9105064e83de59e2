package app.storage3

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/** Stores the course refresh token; CourseSession writes it into this store. */
interface RefreshTokenEditor

class RefreshTokenEditorImpl(val kvStore: RepositoryKvStore) : RefreshTokenEditor

/** Gives the course refresh token; CourseSession reads it from this store. */
interface RefreshTokenLoader

class RefreshTokenLoaderImpl(val kvStore: RepositoryKvStore) : RefreshTokenLoader
