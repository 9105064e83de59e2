package app.data

import jp.co.valnerio.lanbelix.realm.models.DBObmeVio
import kotlin.jvm.internal.Lambda

/**
 * Two bodies chosen by constructor. batchSize holds the time for case 0 and the packed offset for
 * case 1 (a Compose internal, kept out of the build in ObmeVioFactory.library.kt).
 */
class ObmeVioFactory : Lambda<Any?>, (Any?) -> Any? {
    @JvmField val caseIndex: Int
    @JvmField val batchSize: Long
    @JvmField val what: Any?
    @JvmField val figures: Any?

    constructor(batchSize: Long, what: (DBObmeVio) -> Unit, figures: () -> Any?) : super(1) {
        caseIndex = 0
        this.batchSize = batchSize
        this.what = what
        this.figures = figures
    }

    override fun invoke(o: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val obmeVio = DBObmeVio()
                // The time is set before the callback; userId, endTime 0 and finished false are
                // set after it and override anything it set.
                obmeVio.timeMillis = batchSize;
                (what as (DBObmeVio) -> Unit)(obmeVio)
                // Throws if the provider returns null or a non-String.
                val userId = (figures as () -> Any?)() as String
                val endTime: Long? = 0L
                obmeVio.appUuid = userId
                obmeVio.endTime = endTime;
                obmeVio.sendAPIFlag = false;
                return obmeVio
            }
            // Case 1 (Compose's placement of an aligned item) is in ObmeVioFactory.library.kt.
            else -> throw IllegalStateException("caseIndex $caseIndex")
        }
    }
}
