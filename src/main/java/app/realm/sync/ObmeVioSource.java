/*
 * Sync source over DBObmeVio rows in one Realm. loadUnsent and countUnsent select rows whose
 * sendAPIFlag is false, and countAll counts every row. markSent and removeSent each wrap their
 * work in a single Realm transaction built from a tagged helper.
 */
package app.realm.sync;

import callback.BackPressedCallback;
import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Set;

import kotlin.jvm.functions.Function3;
import jp.co.valnerio.lanbelix.realm.models.DBObmeVio;

public final class ObmeVioSource implements SyncSource {
    public final Realm realm;

    /**
     * The adapter argument is ignored.
     */
    public ObmeVioSource(Realm realm, Function3 taggedAdapter) {
        this.realm = realm;
    }

    @Override
    public final void markSent(Set<? extends Object> set) {
        this.realm.executeTransaction(new MarkSentTransaction(6, set));
    }

    @Override
    public final ArrayList loadUnsent() {
        Realm realm = this.realm;
        RealmQuery query = realm.where(DBObmeVio.class);
        query.equalTo("sendAPIFlag", Boolean.FALSE);
        // Returns unmanaged copies, so later edits to the list do not touch the database.
        return realm.copyFromRealm(query.findAll());
    }

    @Override
    public final void removeSent(ArrayList items) {
        // No transaction is started for an empty batch.
        if (items.isEmpty()) {
            return;
        }
        this.realm.executeTransaction(new BackPressedCallback(items, 18, this));
    }

    @Override
    public final Number countAll() {
        return this.realm.where(DBObmeVio.class).count();
    }

    @Override
    public final Number countUnsent() {
        RealmQuery query = this.realm.where(DBObmeVio.class);
        query.equalTo("sendAPIFlag", Boolean.FALSE);
        return query.count();
    }
}
