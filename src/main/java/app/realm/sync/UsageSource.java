/*
 * Sync source over DBBookUsage rows in one Realm. The unsent methods select rows whose sendAPIFlag
 * is false, and markSent and removeSent each run one transaction. alcSkuIds lists the sku ids of
 * usages whose bookTitle field has content, in modifiedAt order.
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
import jp.co.valnerio.lanbelix.realm.models.DBBookUsage;
import text.StringChecks;

public final class UsageSource implements SyncSource {
    public final Realm realm;

    /**
     * The adapter argument is ignored; only the Realm is kept.
     */
    public UsageSource(Realm realm, Function3 taggedAdapter) {
        this.realm = realm;
    }

    @Override
    public final void markSent(Set<? extends Object> set) {
        this.realm.executeTransaction(new MarkSentTransaction(1, set));
    }

    @Override
    public final ArrayList loadUnsent() {
        Realm realm = this.realm;
        RealmQuery query = realm.where(DBBookUsage.class);
        query.equalTo("sendAPIFlag", Boolean.FALSE);
        // copyFromRealm detaches the results from the Realm.
        return realm.copyFromRealm(query.findAll());
    }

    @Override
    public final void removeSent(ArrayList items) {
        // Returns early so that an empty batch opens no transaction.
        if (items.isEmpty()) {
            return;
        }
        this.realm.executeTransaction(new BackPressedCallback(items, 12, this));
    }

    @Override
    public final Number countAll() {
        return this.realm.where(DBBookUsage.class).count();
    }

    @Override
    public final Number countUnsent() {
        RealmQuery query = this.realm.where(DBBookUsage.class);
        query.equalTo("sendAPIFlag", Boolean.FALSE);
        return query.count();
    }

    /**
     * Collects non-blank alcSkuIds from usages in ascending modifiedAt order; ids that appear more
     * than once are kept.
     */
    public final ArrayList<String> alcSkuIds() {
        Realm realm = this.realm;
        RealmQuery query = realm.where(DBBookUsage.class);
        // The model keeps the usage JSON (jsonData) in bookTitle.
        query.notEqualTo("bookTitle", "");
        query.and();
        query.sort("modifiedAt");
        List usages = realm.copyFromRealm(query.findAll());
        ArrayList bookKeys = new ArrayList();
        Iterator it = usages.iterator();
        while (it.hasNext()) {
            String bookKey = ((DBBookUsage) it.next()).getAlcSkuId();
            // Blank ids map to null and are skipped, so ids "" and "B2" give ["B2"].
            String key = StringChecks.isBlank(bookKey) ? null : bookKey;
            if (key != null) {
                bookKeys.add(key);
            }
        }
        return bookKeys;
    }
}
