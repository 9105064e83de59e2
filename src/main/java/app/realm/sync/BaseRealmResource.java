/*
 * Closeable base that keeps a Realm for subclasses, which supply close.
 */
package app.realm.sync;

import io.realm.Realm;

import java.io.Closeable;

public abstract class BaseRealmResource implements Closeable {
    public final Realm realm;

    public BaseRealmResource(Realm realm) {
        this.realm = realm;
    }
}
