/*
 * Adapts a RepositoryKvStore to the UserPreferences interface, so callers read and write settings
 * through one object. Mission minutes and learning genres go straight to the store under
 * RepositoryKvStore.DataKeys constants. The user id and the two last-sync server time maps go
 * through injected use case objects instead. The secondary constructor builds all three of those
 * helpers over the same kvStore it wraps.
 */
package jp.co.valnerio.lanbelix.domain.repository

import app.data.UserPreferences
import user.BoocoUserIdProvider
import app.usecase.LoadLanbelixUserIdUseCase as LoadBoocoUserIdUseCase
import booksync.EditLastSyncTimeUseCase
import booksync.KvStoreLastTimeBookSyncServerTimeEditor
import booksync.KvStoreLastTimeBookSyncServerTimeLoader
import booksync.LastTimeBookSyncServerTimeLoader

class RepositoryKvStoreWrapper(
    private val kvStore: RepositoryKvStore,
    private val loadLanbelixUserId: LoadBoocoUserIdUseCase,
    private val editLastTimeBookSyncServerTime: EditLastSyncTimeUseCase,
    private val loadLastTimeBookSyncServerTime: LastTimeBookSyncServerTimeLoader,
) : UserPreferences {

    /**
     * Wires the user id loader, sync time editor and sync time loader onto the supplied store, so
     * callers only need a RepositoryKvStore.
     */
    constructor(kvStore: RepositoryKvStore) : this(
        kvStore = kvStore,
        loadLanbelixUserId = BoocoUserIdProvider(kvStore),
        editLastTimeBookSyncServerTime = KvStoreLastTimeBookSyncServerTimeEditor(kvStore),
        loadLastTimeBookSyncServerTime = KvStoreLastTimeBookSyncServerTimeLoader(kvStore)
    )

    override fun setCompleteMissionMinute(value: Int) {
        kvStore.setInt(value, RepositoryKvStore.DataKeys.CompleteMissionMinute)
    }

    override fun getCompleteMissionMinuteOld(): Int {
        return kvStore.getInt(RepositoryKvStore.DataKeys.CompleteMissionMinuteOld)
    }

    override fun getUuid(): String {
        return loadLanbelixUserId()
    }

    override fun getLanbelixUserLearningGenres(): String {
        return kvStore.getLanbelixUserLearningGenres()
    }

    override fun setLanbelixUserLearningGenres(value: String) {
        kvStore.setString(value, RepositoryKvStore.DataKeys.LanbelixUserLearningGenres)
    }

    override fun setLastTimeBookSyncServerTimeToB(value: Map<String, String>) {
        // Written through the editor's own store
        val editor = editLastTimeBookSyncServerTime as KvStoreLastTimeBookSyncServerTimeEditor
        editor.kvStore.setDictionary(value, RepositoryKvStore.DataKeys.LastTimeBookSyncServerTimeToB)
    }

    override fun getLastTimeBookSyncServerTimeToB(): Map<String, String> {
        // toB = true selects the B map; the C getter below passes false to the same loader.
        return loadLastTimeBookSyncServerTime(toB = true)
    }

    override fun setLastTimeBookSyncServerTimeToC(value: Map<String, String>) {
        // Written through the editor's own store
        val editor = editLastTimeBookSyncServerTime as KvStoreLastTimeBookSyncServerTimeEditor
        editor.kvStore.setDictionary(value, RepositoryKvStore.DataKeys.LastTimeBookSyncServerTimeToC)
    }

    fun getLastTimeBookSyncServerTimeToC(): Map<String, String> {
        return loadLastTimeBookSyncServerTime(toB = false)
    }
}
