package app.realm.sync

import io.realm.Realm
import jp.co.valnerio.lanbelix.realm.models.DBBookFavorite
import jp.co.valnerio.lanbelix.realm.models.DBBookUsage
import jp.co.valnerio.lanbelix.realm.models.DBMarkSheetExam
import jp.co.valnerio.lanbelix.realm.models.DBNewsData
import jp.co.valnerio.lanbelix.realm.models.DBObmeVio

/** The model each sync source works over, by the code the source passes. */
internal fun syncModelOf(code: Int): Class<out io.realm.RealmModel> = when (code) {
    0, 11 -> DBBookFavorite::class.java
    1, 12 -> DBBookUsage::class.java
    2, 14 -> DBMarkSheetExam::class.java
    3, 15 -> DBNewsData::class.java
    else -> DBObmeVio::class.java
}

/** Marks the rows whose tid is in [ids] as sent to the server (sendAPIFlag true; the exam row names them id and sent, the news row uuid and deleted). */
class MarkSentTransaction(private val code: Int, private val ids: Set<Any?>) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val (tid, sent) = when (code) { 2, 14 -> "id" to "sent"; 3, 15 -> "uuid" to "deleted"; else -> "tid" to "sendAPIFlag" }
        realm.where(syncModelOf(code)).`in`(tid, ids.map { it as String? }.toTypedArray()).findAll()
            .forEach { io.realm.DynamicRealmObject(it).setBoolean(sent, true) }
    }
}
