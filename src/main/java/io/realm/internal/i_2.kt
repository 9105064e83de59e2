package io.realm.internal

import io.realm.M_2

// Delivers a change to its listener in the way selected by the kind it was created with.
class i_2(owner: Any?, kind: Int) : m {

    /**
     * Zero, the no-argument default, takes the else path; 1 takes the listener path.
     */
    @JvmField
    val a: Int = kind

    @JvmField
    var b: Any? = owner

    constructor() : this(null, 0)

    override fun h(ev: n_2, obj: Any?) {
        when (a) {
            1 -> {
                val realmEvent = ev as p_2
                val path = obj as M_2?
                val noFieldNames = (b as Array<String>?) == null
                val liveData = (realmEvent.b as Ta.a_2).a
                // When b holds no field-name array, the listener gets null instead of the object.
                liveData.j(if (noFieldNames) null else path)
            }

            else -> {
                val se = ev as y_2
                val container = b as RealmNotifier
                // A closed or absent shared realm drops the error instead of throwing it.
                if (container.sharedRealm != null && !container.sharedRealm.isClosed()) {
                    throw A3.a_2.f(se.b)
                }
            }
        }
    }
}
