/*
 * Realm model wrapping a single japaneseWord string, with equality decided by that field alone.
 */
package jp.co.valnerio.lanbelix.realm.models

import io.realm.RealmObject

open class QuizWordDummyJaEntity() : RealmObject() {
    var japaneseWord: String = ""

    override  fun equals (other: Any?) : Boolean {
        if (this === other) return true
        if (other !is QuizWordDummyJaEntity) return false

        if (japaneseWord != other.japaneseWord) return false

        return true
    }

    /**
     * Hashes only japaneseWord, matching equals, so equal entities share a hash.
     */
    override  fun hashCode (): Int {
        var result = japaneseWord.hashCode()

        return result
    }
}
