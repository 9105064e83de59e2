/*
 * Realm model holding one integer option value, defaulting to zero.
 */
package jp.co.valnerio.lanbelix.realm.models

import io.realm.RealmObject

open class DBQuizOption (
    var value: Int = 0
) : RealmObject()
