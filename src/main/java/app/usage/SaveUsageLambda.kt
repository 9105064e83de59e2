/*
 * Holds two continuations that receive the (error, entity, record) triple produced by
 * UsageFetchCallback. SaveUsageLambda builds a BookProgress from its own entity and saves it over
 * the fetched record. UsageLoadedLambda hands the fetched usage to UsageSyncManager on the main
 * dispatcher. Each stops at an error and passes it to its own callback.
 */
package app.usage

import app.lanbelix.actions.ErrorCallbackAdapter
import app.usage.UsageRepository as CoroutineUtils
import app.sync.UsageSyncManager
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity
import jp.co.valnerio.lanbelix.domain.entity.CKRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Receives the result of a usage fetch and saves `entity` over it. A fetch error goes straight to
 * `callback` and nothing is saved.
 */
class SaveUsageLambda(private val entity: BookUsageEntity,
                      private val fillRead: Boolean,
                      private val fillListen: Boolean,
                      private val repository: CoroutineUtils,
                      private val callback: (Exception?) -> Unit) : Function3<Exception?, BookUsageEntity?, CKRecord?, Unit> {
    override fun invoke(error: Exception?, bookUsageEntity: BookUsageEntity?, exists: CKRecord?) {
        if (error != null) {
            callback.invoke(error)
            return
        }
        // Sets every lateinit field of BookProgress, which fillRecord needs. The listen page
        // number is taken from the listen side's currentAudioNumber.
        BookProgress().apply {
            this.alcSkuId = entity.alcSkuId
            this.listenAudioTime = entity.listen.audioTime
            this.listenCurrentPageNumber = entity.listen.currentAudioNumber
            this.listenLastUse = entity.listen.lastUse
            this.readAudioNumber = entity.read.audioNumber
            this.readAudioTime = entity.read.audioTime
            this.readCurrentPageNumber = entity.read.currentPageNumber
            this.readLastUse = entity.read.lastUse
        }.let {
            // Without a stored usage a new record gets both read and listen progress
            if (bookUsageEntity == null)
                // `exists!!` relies on UsageFetchCallback always passing a non-null record
                // together with a non-null entity. In that case fillRead and fillListen decide
                // which groups overwrite the existing record in place.
                CKRecord("BookProgress")
                        .apply { it.fillRecord(this, true, true) }
            else
                exists!!
                        .apply { it.fillRecord(this, fillRead, fillListen) }
        }
                .let {
                    // saveUsage reports through the adapter with null on success, or with an
                    // Exception carrying a warning key on failure.
                    repository.saveUsage(it, ErrorCallbackAdapter(2, callback))
                }
    }

}

/**
 * Forwards a fetch error with a null value. Otherwise it applies the fetched entity, which may be
 * null, for alcSkuId using the updateRead and updateListen flags.
 */
class UsageLoadedLambda(private val callback: (Exception?, Any?) -> Unit,
                        private val syncManager: UsageSyncManager,
                        private val alcSkuId: String,
                        private val updateRead: Boolean,
                        private val updateListen: Boolean) : Function3<Exception?, BookUsageEntity?, CKRecord?, Unit> {
    override fun invoke(error: Exception?, bookUsageEntity: BookUsageEntity?, exists: CKRecord?) {
        if (error != null) {
            callback.invoke(error, null)
        } else {
            // applyUsage runs in a coroutine on the main dispatcher. Because it is launched in
            // GlobalScope, the coroutine is not cancelled along with any caller.
            GlobalScope.launch(Dispatchers.Main) {
                syncManager.applyUsage(alcSkuId, callback, bookUsageEntity, updateRead, updateListen)
            }
        }
    }

}
