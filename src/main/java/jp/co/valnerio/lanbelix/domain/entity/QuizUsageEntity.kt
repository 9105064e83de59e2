package jp.co.valnerio.lanbelix.domain.entity

import java.util.Date
import java.util.LinkedHashMap
import util.Helper

/**
 * Entity to record the total amount of study for each quiz.
 * */
data class QuizUsageEntity(
    var alcSkuId : String,
    var quizId : Int,

    var score : Double,
    var lastUse : Date,

    var ckRecord : Any? = null,
    var saveToServer: Boolean = false
)
{

    /**
     * Returns a primary key value when you want to use it like a HashTable.
     */
    fun getPrimaryKey() : String {
        // Example: alcSkuId "sku1" with quizId 3 gives the key "sku1_3".
        return "${this.alcSkuId}_${this.quizId}"
    }

    /**
     * A missing or wrongly typed field makes the cast throw.
     */
    constructor(record:CKRecord) : this(
        alcSkuId = record["alcSkuId"] as String,
        quizId   = record["quizId"] as Int,
        score    = record["score"] as Double,
        lastUse  = record["lastUse"] as Date,
        ckRecord = record
    )

    fun setSaveToServer():Unit{
        this.saveToServer = true
    }
    companion object {
        /**
         * If two entries share a key, the later one replaces the earlier one but keeps the first
         * one's position.
         */
        fun getDictionary(usages : List<QuizUsageEntity> ): Map<String,QuizUsageEntity> {
            val target: LinkedHashMap<String,QuizUsageEntity> = LinkedHashMap()
            for (current in usages) {
                target[current.getPrimaryKey()] = current
            }
            return target
        }

        /**
         * The result holds server-only entries, then local-only copies, then conflicts. Keys whose
         * lastUse is equal on both sides are left out.
         */
        fun getDifference(server: List<QuizUsageEntity>, local : List<QuizUsageEntity>): List<QuizUsageEntity> {
            val serverDic = getDictionary(server)
            val localDic = getDictionary(local)

            // 以下のケースのみパターンの場合は無視します。
            // ・両方のデータに存在して、lastuseが同じ
            val target:MutableList<QuizUsageEntity> = ArrayList()

            // パターン1
            // server newly added
            for ( current in serverDic)
            {
                val currentKey:String = current.key

                val currentItem:QuizUsageEntity = current.value
                val localItem:QuizUsageEntity? = localDic[currentKey]

                if ( localItem == null ) {
                    // server add to local
                    // localStorage add
                    target.add(currentItem)
                }
            }

            // pattern2
            // local new added
            for (current in localDic) {
                val currentItem:QuizUsageEntity = current.value
                
                val currentKey:String = current.key
                val serverItem:QuizUsageEntity? = serverDic[currentKey]

                if ( serverItem == null ) {
                    // local add to server
                    // localStorage add
                    var copyLocal = currentItem.copy()
                    copyLocal.setSaveToServer()
                    target.add(copyLocal)
                }
            }

            // pattern3
            // コンフリクトしたもの
            for (current in serverDic) {
                val currentItem:QuizUsageEntity = current.value
                val currentKey:String = current.key
                val localItem:QuizUsageEntity? = localDic[currentKey]
                if (localItem == null) {
                    continue
                }
                val serverLastUseTimeInterval = Helper.DateToLong(currentItem.lastUse)
                val localLastUseTimeInterval = Helper.DateToLong(localItem.lastUse)
                if ( serverLastUseTimeInterval == localLastUseTimeInterval ){
                    // 訂正削除なし
                    // nothing to do
                    continue
                }
                // The newer server entry is returned as is, and its saveToServer stays unchanged.
                if ( serverLastUseTimeInterval > localLastUseTimeInterval) {
                    // 新しいサーバ訂正データが存在
                    // server upsert (new record id)
                    // local upsert

                    // server update
                    target.add(currentItem)
                } else {
                    // localに新しいデータが存在する
                    // server upsert (old record id)
                    // local upsert
                    // server update
                    localItem.ckRecord  = currentItem.ckRecord // record idを移す
                    localItem.setSaveToServer() // save flag をon
                    target.add(localItem)
                }
            }

            return target
        }
    }

    
}
