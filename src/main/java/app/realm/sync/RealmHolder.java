/*
 * Holds a Realm reference; both adapter arguments are ignored.
 */
package app.realm.sync;

import io.realm.Realm;

import kotlin.jvm.functions.Function3;

public final class RealmHolder {
    public final Realm realm;

    public RealmHolder(Realm realm, Function3 taggedAdapter, Function3 taggedAdapter2) {
        this.realm = realm;
    }
}
