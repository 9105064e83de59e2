/*
 * Sync source over DBBookFavorite rows in one Realm. loadUnsent and countUnsent select rows whose
 * sendAPIFlag is false. markSent and removeSent each run a single Realm transaction built from a
 * tagged helper. loadFavoriteNames lists the sku ids of favorites not marked deleted.
 */
package app.realm.sync;

import callback.BackPressedCallback;
import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function3;
import jp.co.valnerio.lanbelix.realm.models.DBBookFavorite;
import text.StringChecks;

public final class FavoriteSource implements SyncSource {
    public final Realm realm;

    /**
     * The adapter argument is accepted but not stored; only the Realm is kept.
     */
    public FavoriteSource(Realm realm, Function3 taggedAdapter) {
        this.realm = realm;
    }

    @Override
    public final void markSent(Set<? extends Object> set) {
        this.realm.executeTransaction(new MarkSentTransaction(0, set));
    }

    @Override
    public final ArrayList loadUnsent() {
        Realm realm = this.realm;
        RealmQuery query = realm.where(DBBookFavorite.class);
        query.equalTo("sendAPIFlag", Boolean.FALSE);
        // copyFromRealm returns unmanaged copies, so callers can hold the list without an open
        // transaction.
        return realm.copyFromRealm(query.findAll());
    }

    @Override
    public final void removeSent(ArrayList items) {
        // An empty list returns early, so no transaction is opened.
        if (items.isEmpty()) {
            return;
        }
        this.realm.executeTransaction(new BackPressedCallback(items, 11, this));
    }

    @Override
    public final Number countAll() {
        // The long count is boxed to satisfy the Number return type.
        return this.realm.where(DBBookFavorite.class).count();
    }

    @Override
    public final Number countUnsent() {
        RealmQuery query = this.realm.where(DBBookFavorite.class);
        query.equalTo("sendAPIFlag", Boolean.FALSE);
        return query.count();
    }

    /**
     * Returns the alcSkuIds of non-deleted favorites in ascending updateDate order, skipping blank
     * ones.
     */
    public final ArrayList<String> loadFavoriteNames() {
        Realm realm = this.realm;
        RealmQuery query = realm.where(DBBookFavorite.class);
        query.equalTo("deleted", Boolean.FALSE);
        query.and();
        query.sort("updateDate");
        List favorites = realm.copyFromRealm(query.findAll());
        ArrayList<String> skuIds = new ArrayList<>();
        Iterator it = favorites.iterator();
        while (it.hasNext()) {
            String alcSkuId = ((DBBookFavorite) it.next()).getAlcSkuId();
            // Blank ids become null and are dropped; for example, ids " " and "A1" yield ["A1"].
            String key = StringChecks.isBlank(alcSkuId) ? null : alcSkuId;
            if (key != null) {
                skuIds.add(key);
            }
        }
        return skuIds;
    }
}
