/*
 * Closeable wrapper whose close closes the same Realm it was given.
 */
package app.realm.sync;

import io.realm.Realm;

public final class RealmResource extends BaseRealmResource {
    public final Realm realmToClose;

    public RealmResource(Realm realm) {
        super(realm);
        // realm and realmToClose always refer to the same instance.
        this.realmToClose = realm;
    }

    @Override
    public final void close() {
        this.realmToClose.close();
    }
}
