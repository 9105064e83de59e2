package livedata

import I1.h_2
import androidx.lifecycle.LiveData
import io.realm.M_2
import io.realm.O_2
import io.realm.e_2
import io.realm.internal.A_2
import io.realm.internal.C_2
import io.realm.internal.OsObject
import io.realm.internal.OsSharedRealm
import io.realm.internal.UncheckedRow
import io.realm.internal.o_2
import io.realm.log.RealmLog
import jp.co.valnerio.lanbelix.realm.models.DBNewsData

// Realm's internals inlined into LiveRealmObject: RealmObject.addChangeListener and
// removeChangeListener as R8 inlined them (the proxy state, OsObject and observer pairs). Moved here
// unchanged; this file stays out of the build. LiveRealmObject calls the public RealmObject methods.
abstract class LiveRealmObjectLibrary {
    private fun proxyAdd(
        behavior: A_2,
        exclusions: NewsDataChangeListener
    ) {
        val ps = behavior.b()
        val obj = (ps.g as e_2).let {
            it.h()
            (it.e.capabilities as h_2)
                .e("Listeners cannot be used on current thread.")

            // The native object that delivers change notifications is created lazily for a loaded row.
            val row = ps.e
            if (row is UncheckedRow) {
                val sharedRealm: OsSharedRealm? = (ps.g as e_2).e
                // The OsObject is built only once, and only while the realm is open and the row
                // passes a().
                if (sharedRealm != null && !sharedRealm.isClosed && (row as C_2).a() && ps.f == null) {
                    ps.f = OsObject(sharedRealm, row).apply {
                        setObserverPairs(ps.i as o_2?)
                    }

                    // Pending observer pairs now belong to the OsObject, so the holder is cleared.
                    ps.i = null
                }
                // A row that is not an UncheckedRow yields null, and no listener is added.
                return@let ps.f as OsObject?
            }
            null
        }
        obj?.addListener(ps.d as M_2?, exclusions)
    }

    private fun proxyRemove(
        behavior: A_2,
        t: NewsDataChangeListener
    ) {
        val ps = behavior.b()
        val realm = ps.g as e_2
        // A closed realm only logs a warning, and removal still proceeds.
        if (realm.G()) {
            RealmLog.b(
                5,
                null,
                "Calling removeChangeListener on a closed Realm %s, make sure to close all listeners before closing the Realm.",
                realm.c.c
            )
        }
        // Without an OsObject, the listener sits in the pending pairs and is removed there.
        val os: OsObject? = ps.f as OsObject?
        val model = ps.d as M_2?
        if (os != null) {
            os.removeListener(model, t)
        } else {
            (ps.i as o_2).c(model, t)
        }
    }
}
