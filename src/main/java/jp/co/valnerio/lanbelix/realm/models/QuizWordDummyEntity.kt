/*
 * Realm model wrapping a single word string, with equality decided by that word alone.
 */
package jp.co.valnerio.lanbelix.realm.models

import io.realm.RealmObject

open class QuizWordDummyEntity () : RealmObject() {
    var word: String = ""

    override  fun equals (other: Any?) : Boolean {
        if (this === other) return true
        if (other !is QuizWordDummyEntity) return false

        if (word != other.word) return false

        return true
    }

    /**
     * Hashes only word, matching equals, so equal entities collide.
     */
    override  fun hashCode (): Int {
        var result = word.hashCode()

        return result
    }
}
