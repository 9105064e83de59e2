/*
 * Realm model recording one quiz usage entry: a user and category with a count, accuracy, speed,
 * two dates, a random uuid, a memo, an optional duration and a completion flag. Equality and
 * hashing are value-based over those constructor fields, so two instances with the same data
 * compare equal whatever their identity. The body property lanbelixUserId takes no part in either.
 */
package jp.co.valnerio.lanbelix.realm.models

import io.realm.RealmObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Both date defaults are parsed from a fixed yyyy/MM/dd string with Locale.ROOT, in the JVM
 * default time zone, whenever the default is used.
 */
open class DBQuizUsageEntity(
    var userId     : String   = "",
    var category   : String   = "",
    var count      : Int      = 0,
    var accuracy   : Double    = 0.0,
    var speed      : Double    = 0.0,
    var createdDate: Date      = SimpleDateFormat("yyyy/MM/dd", Locale.ROOT).parse("2020/04/01")!!,
    var updatedDate: Date      = SimpleDateFormat("yyyy/MM/dd", Locale.ROOT).parse("2020/04/01")!!,
    var uuid       : String   = UUID.randomUUID().toString(),
    var memo       : String   = "",
    var duration   : Long?    = null,
    var completed  : Boolean  = false
) : RealmObject() {

    companion object {}

    /**
     * Declared outside the constructor and left out of equals and hashCode, so entities that
     * differ only here are equal.
     */
    var lanbelixUserId: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DBQuizUsageEntity) return false

        if (userId      != other.userId      ) return false
        if (category    != other.category    ) return false
        if (count       != other.count       ) return false

        if (accuracy    != other.accuracy    ) return false
        if (speed       != other.speed       ) return false

        if (createdDate != other.createdDate ) return false
        if (updatedDate != other.updatedDate ) return false
        if (uuid        != other.uuid        ) return false
        if (memo        != other.memo        ) return false
        if (duration    != other.duration    ) return false

        if (completed   != other.completed   ) return false

        return true
    }

    /**
     * Folds the fields in the same order as equals with multiplier 31; a null duration adds 0.
     */
    override fun hashCode(): Int {
        var result = userId.hashCode()

        result = result * 31 + category.hashCode()
        result = result * 31 + count.hashCode()

        result = result * 31 + accuracy.hashCode()
        result = result * 31 + speed.hashCode()

        result = result * 31 + createdDate.hashCode()
        result = result * 31 + updatedDate.hashCode()
        result = result * 31 + uuid.hashCode()
        result = result * 31 + memo.hashCode()
        result = result * 31 + (duration?.hashCode() ?: 0)

        result = result * 31 + completed.hashCode()

        return result
    }
}
