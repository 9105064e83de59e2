/*
 * Builds a new, unsent DBObmeVio: timeMillis comes from batchSize, learnedCount from correctCount,
 * and appUuid from the String that comment returns, with endTime set to 0. The realm argument is
 * never read.
 */
package app.data

import app.quiz.ProviderInvoker
import io.realm.Realm
import jp.co.valnerio.lanbelix.realm.models.DBObmeVio
import kotlin.jvm.internal.Lambda

class ObmeVioCreator(
    @JvmField val batchSize: Long,
    @JvmField val correctCount: Int,
    @JvmField val comment: ProviderInvoker,
) : Lambda<DBObmeVio>(1), (Realm) -> DBObmeVio {

    override fun invoke(realm: Realm): DBObmeVio {
        val obmeVio = DBObmeVio()
        obmeVio.timeMillis = batchSize
        obmeVio.learnedCount = correctCount
        val userId = comment.invoke() as String
        val endTime: Long? = 0L
        obmeVio.appUuid = userId
        obmeVio.endTime = endTime
        obmeVio.sendAPIFlag = false
        return obmeVio;
    }

}
