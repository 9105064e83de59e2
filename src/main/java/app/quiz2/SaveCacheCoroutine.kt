/*
 * Stores the book's last sync time from refresh and date, then syncs via F_2.m's result, and calls
 * callback only after both.
 */
package app.quiz2

import java.util.Date

class SaveCacheCoroutine(val manager: BookRepositoryManager, val alcSkuId: String, val refresh:Boolean, val date: Date, val callback: () -> Unit){
    suspend fun run(){
        manager.bookFetcher.editLastTimeBookSyncServerTime(alcSkuId, refresh, date)
        val repository = manager.repository
        com.google.android.gms.internal.play_billing.F_2.m(repository.kvStore, repository.database).sync()
        callback()
    }
}
