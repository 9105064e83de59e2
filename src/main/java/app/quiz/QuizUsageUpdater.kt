/*
 * Writes one field of a usage record through a single two-argument function class. The integer
 * kind picks the branch, and the companion instances fix kind at 0 to 4. Both arguments are
 * untyped and cast inside each branch, so a record or value of the wrong type throws
 * ClassCastException.
 */
package app.quiz

import java.util.Date
import jp.co.valnerio.lanbelix.entity.setJsonData
import jp.co.valnerio.lanbelix.entity.setLastUse
import jp.co.valnerio.lanbelix.entity.setScore
import jp.co.valnerio.lanbelix.entity.updateScore
import jp.co.valnerio.lanbelix.realm.models.DBBookUsage
import jp.co.valnerio.lanbelix.realm.models.DBQuizUsageEntity
import kotlin.jvm.internal.Lambda

class QuizUsageUpdater(arity: Int, @JvmField val kind: Int) :
    Lambda<Unit>(arity), Function2<Any?, Any?, Unit> {
    override operator fun invoke(usage: Any?, value: Any?) {
        // Kinds 0 and 3 behave the same: both cast to DBQuizUsageEntity and call setLastUse with a
        // Date.
        when (kind) {
            0 -> {
                (usage as DBQuizUsageEntity).setLastUse(value as Date)
            }

            1 -> {
                val entity = usage as DBQuizUsageEntity
                // A non-Boolean value, including null, fails this cast.
                val marge = value as Boolean
                entity.updateScore(marge)
            }

            // Casting to Number lets an Int, Long or Double all pass. For example, 7 becomes 7.0.
            2 -> {
                (usage as DBQuizUsageEntity).setScore((value as Number).toDouble())
            }

            3 -> {
                val entity = usage as DBQuizUsageEntity
                val date = value as Date
                entity.setLastUse(date)
            }

            else -> {
                (usage as DBBookUsage).setJsonData(value as String)
            }
        }
    }

    companion object {
        @JvmField
        val LAST_USE: QuizUsageUpdater = QuizUsageUpdater(2, 0)

        @JvmField
        val CORRECTNESS: QuizUsageUpdater = QuizUsageUpdater(2, 1)

        @JvmField
        val SCORE: QuizUsageUpdater = QuizUsageUpdater(2, 2)

        @JvmField
        val LAST_USE_DATE: QuizUsageUpdater = QuizUsageUpdater(2, 3)

        /**
         * JSON_DATA works only through the else branch, which every kind other than 0 to 3 also
         * reaches. Its record must be a DBBookUsage, not a quiz usage.
         */
        @JvmField
        val JSON_DATA: QuizUsageUpdater = QuizUsageUpdater(2, 4)
    }
}
