/*
 * Runs sync on F_2.m's result for the repository's store and database, then passes the fetcher's
 * cache list to callback.
 */
package app.quiz2

import jp.co.valnerio.lanbelix.domain.entity.display.Thumbnail

class BookListCoroutine(val manager: BookRepositoryManager, val callback:(List<Thumbnail>)->Unit){
    suspend fun run(){
        com.google.android.gms.internal.play_billing.F_2.m(manager.repository.kvStore, manager.repository.database).sync()
        callback( manager.bookFetcher.getCacheList())
    }

}
