package app.kvstore.sync

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/**
 * Reads the set stored under [key], scoped by [args] (the user, the book) when there are any; the
 * JSON reader parses each entry as [type], the plain reader hands the strings back.
 */
interface EvalJsonTask {
    fun <T> read(key: RepositoryKvStore.DataKeys, type: Class<T>, args: Array<out String>): Set<T>
}
