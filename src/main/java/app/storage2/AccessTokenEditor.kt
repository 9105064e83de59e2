package app.storage2

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/** Stores the course access token; CourseSession writes it into this store. */
interface AccessTokenEditor

class AccessTokenEditorImpl(val kvStore: RepositoryKvStore) : AccessTokenEditor
